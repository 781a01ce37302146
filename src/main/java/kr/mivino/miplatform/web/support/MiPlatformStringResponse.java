/*
 * Formats the response as XML for the base class. An XML declaration naming the encoding and a
 * root element wrap one params element of variables and one dataset element per dataset, indented
 * four spaces per level. getEncodingType returns 3, which makes the base sendData write through
 * the response writer with a text/xml content type.
 */
package kr.mivino.miplatform.web.support;

import java.util.Iterator;

import javax.servlet.http.HttpServletResponse;

import kr.mivino.miplatform.data.OutVariableList;

/**
 * <p>Title: MiPlatformStringResponse</p>
 * <p>Description: XML로 응답 하는 클래스</p>
 */
public class MiPlatformStringResponse extends MiPlatformTypeResponseImpl {

	
	private static final String newline = "\r\n";
	private static final String space = "    ";
	
	public MiPlatformStringResponse(HttpServletResponse response, String encode, String reservedWord) {
		super(response, encode, reservedWord);
	}

	/**
	 * XML 인코딩 유형 반환
	 * @return
	 */
	@Override
	public int getEncodingType(){
		return 3;
	}

	@Override
	protected String getColumInfoString(String id, String type, int size) {
		// Gives one indented colinfo element per column, e.g. id NAME, type STRING, size 255
		// yields <colinfo id="NAME" size="255" type="STRING"/>.
		return space + space + "<colinfo id=\"" + id + "\" size=\"" + size + "\" type=\"" + type + "\"/>";
	}

	@Override
	protected String getColumnInfoEndString() {
		return "";
	}

	@Override
	protected String getColumnString(String id, String str)
	{
		// Row values are not written in this format: every column yields an empty string, so
		// records hold only delimiters.
		return "";
	}

	@Override
	protected String getDatasetEndString() {
		return space + "</dataset>" + newline;
	}

	@Override
	protected String getDatasetStartString(String key) {
		return space + "<dataset id=\"" + key + "\">" + newline;
	}

	@Override
	protected String getDelimiter(int cnt, int i) {
		// Unlike CSV, a newline follows every column, the last included, so each colinfo element
		// ends its own line.
		return newline;
	}
	
	@Override
	protected String getHeaderEndString() {
		return "</root>";
	}

	@Override
	protected String getHeaderStartString() {
		String header = "<?xml version=\"1.0\" encoding=\"" + getEncode() + "\"?>";
		header += (newline + "<root>" + newline);
		return header;
	}

	@Override
	protected String getRecordEndString() {
		return "";
	}

	@Override
	protected String getRecordStartString() {
		return "";
	}

	@Override
	protected String getVariableString(OutVariableList vlist){
		StringBuffer sb = new StringBuffer();
		// Every variable becomes one param element, in iteration order. An empty list still
		// produces an empty params element. A null value is written empty.
		sb.append(space).append("<params>");
		sb.append(newline);
		Iterator<String> it = vlist.iterator();
		while (it.hasNext()) {
			String key = it.next();
			sb.append(space + space + "<param id=\"" + key + "\">" + (vlist.get(key) == null ? "" : vlist.get(key)) + "</param>");
			sb.append(newline);
		}
		sb.append(space).append("</params>").append(newline);
		return sb.toString();
	}
}
