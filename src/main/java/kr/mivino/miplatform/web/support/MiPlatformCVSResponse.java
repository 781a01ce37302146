/*
 * Formats MiPlatform response parts as comma-separated text. The base class calls these hooks and
 * joins their results into a header line, one line of variables and, for each dataset, a name
 * line, a column-info line and one line per record, each ended by CRLF. getEncodingType returns
 * the CSV constant, which sends sendData down the byte-stream path and lets sendFirstData and
 * sendNextData run without logging an error.
 */
package kr.mivino.miplatform.web.support;

import java.util.Iterator;

import javax.servlet.http.HttpServletResponse;

import kr.mivino.miplatform.data.OutVariableList;
import kr.mivino.miplatform.util.MiPlatformConstants;

/**
 * <p>Title: MiPlatformCVSResponse</p>
 * <p>Description: Mi 플랫폼 콤마 구분으로 응답 하는 클래스</p>
 */
public class MiPlatformCVSResponse extends MiPlatformTypeResponseImpl {

	private static final String newline = "\r\n";
	
	public MiPlatformCVSResponse(HttpServletResponse response, String encode, String reservedWord) {
		super(response, encode, reservedWord);
	}
	
	/**
	 * CSV 인코딩 유형 반환
	 * @return
	 */
	@Override
	public int getEncodingType(){
		return MiPlatformConstants.CSV;
	}

	@Override
	protected String getColumInfoString(String id, String type, int size) {
		return id + ":" + type + "(" + size + ")";
	}

	@Override
	protected String getColumnString(String id, String str)
	{
		// Backslash-escapes quotes and commas so a value cannot split a column, e.g. a"b,c becomes
		// a\"b\,c.
		str = str.replaceAll("\"", "\\\\\"");
		str = str.replaceAll(",", "\\\\,");
		return str;
	}

	@Override
	protected String getColumnInfoEndString() {
		return newline;
	}

	@Override
	protected String getDatasetEndString() {
		return "";
	}

	@Override
	protected String getDatasetStartString(String key) {
		return "Dataset:" + key + newline;
	}

	@Override
	protected String getDelimiter(int cnt, int i){
		// Puts a comma after every column but the last: with cnt 3, i 0 and 1 give a comma and i 2
		// gives nothing.
		if(cnt - 1 != i){
			return ",";
		}
		return "";
	}
	
	@Override
	protected String getHeaderEndString() {
		return "";
	}

	@Override
	protected String getHeaderStartString() {
		return "CSV:" + getEncode() + newline;
	}

	@Override
	protected String getRecordEndString() {
		return newline;
	}

	@Override
	protected String getRecordStartString() {
		return "";
	}

	@Override
	protected String getVariableString(OutVariableList vlist){
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = vlist.iterator();
		while (it.hasNext()) {
			String key = it.next();
			// Variables go on one line as key=value pairs joined by commas, e.g. a=1,b=2, followed
			// by CRLF. A null value is written empty.
			sb.append(key).append("=").append(vlist.get(key) == null ? "" : vlist.get(key));
			if (it.hasNext()) {
				sb.append(",");
			}
		}
		return sb.toString() + newline;
	}
}
