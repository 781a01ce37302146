/*
 * Supplies the XML markup fragments that override the hooks of MiPlatformTypeResponseImpl; the
 * constructor passes the response, encoding and reserved word to it unchanged. Nesting uses four
 * spaces per level, and lines end in CRLF. Column values and variable values go through
 * XmlString.encode before they are written.
 */
package kr.mivino.miplatform.web.support;

import com.tobesoft.platform.util.XmlString;

import javax.servlet.http.HttpServletResponse;

import kr.mivino.miplatform.data.OutVariableList;

public class MiPlatformXMLResponse extends MiPlatformTypeResponseImpl {
	private final static String newline = "\r\n";
	private final static String space = "    ";
	public MiPlatformXMLResponse(HttpServletResponse response, String encode, String reservedWord) {
		super(response, encode, reservedWord);
	}
	
	@Override
	public int getEncodingType() {
		return 3;
	}

	@Override
	protected String getColumInfoString(String id, String type, int size) {
 		// Writes attributes in the order id, size, type at two indent levels, with no trailing
 		// newline.
 		return space + space +"<colinfo id=\""+ id +"\" size=\"" + size + "\" type=\"" + type + "\"/>";
	}

	@Override
	protected String getColumnInfoEndString() {
		// Empty, so no closing element follows the colinfo lines.
		return "";
	}

	@Override
	protected String getColumnString(String id, String value) {
		StringBuffer sb = new StringBuffer();
		sb.append(space + space + space + "<" + id + ">");
		sb.append(XmlString.encode(value));
		sb.append("</" + id + ">");
		return sb.toString();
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
		// Returns CRLF whatever the count and position.
		return newline;
	}

	@Override
	protected String getHeaderEndString() {
		// Has no trailing newline, so the document ends right after the root tag.
		return "</root>" ;
	}

	@Override
	protected String getHeaderStartString() {
		// The declared encoding is the same value held by the superclass, for example
		// encoding="UTF-8" when "UTF-8" was passed in.
		String header = "<?xml version=\"1.0\" encoding=\"" + getEncode() + "\"?>";
		header += newline + "<root>" + newline;
		return header;
	}

	@Override
	protected String getRecordEndString() {
		return space + space + "</record>" + newline;		
	}

	@Override
	protected String getRecordStartString() {
		return space + space + "<record>" + newline;
	}

	@Override
	protected String getVariableString(OutVariableList vlist) {
		StringBuffer sb = new StringBuffer();
		sb.append(space + "<params>");
		sb.append(newline);
		for(String key : vlist)
		{
			// A null value is written empty.
			sb.append(space + space + "<param id=\"" + key + "\">" + XmlString.encode(vlist.get(key) == null ? "" : String.valueOf(vlist.get(key))) + "</param>");
			sb.append(newline);
		}
		sb.append(space + "</params>" + newline);
		return sb.toString();
	}

}
