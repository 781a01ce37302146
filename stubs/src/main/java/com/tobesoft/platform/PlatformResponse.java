/*
 * Stand-in for the MiPlatform server library, which no registry serves: writes variables and
 * datasets as XML, the format PlatformRequest reads. The stand-in knows no other format, so it
 * writes XML whatever type it is given.
 */
package com.tobesoft.platform;

import com.tobesoft.platform.data.ColumnInfo;
import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.Variable;
import com.tobesoft.platform.data.VariableList;
import com.tobesoft.platform.util.XmlString;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class PlatformResponse {

	private final HttpServletResponse response;
	private final String charset;

	/**
	 * The type argument is ignored here: this stub always writes XML, whereas the library's
	 * PlatformResponse uses type to choose the format it writes.
	 */
	public PlatformResponse(HttpServletResponse response, int type, String charset) {
		this.response = response;
		this.charset = charset;
	}

	public void sendData(VariableList variableList, DatasetList datasetList) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"").append(charset).append("\"?>\r\n<root>\r\n<params>\r\n");
		for (Variable variable : variableList.getVariableMap().values()) {
			xml.append("<param id=\"").append(XmlString.encode(variable.getId())).append("\">")
					.append(XmlString.encode(variable.asString())).append("</param>\r\n");
		}
		xml.append("</params>\r\n");
		for (Map.Entry<String, Dataset> entry : datasetList.getDatasetMap().entrySet()) {
			Dataset dataset = entry.getValue();
			xml.append("<dataset id=\"").append(XmlString.encode(entry.getKey())).append("\">\r\n");
			for (int i = 0; i < dataset.getColumnCount(); i++) {
				ColumnInfo column = dataset.getColumnInfo(i);
				xml.append("<colinfo id=\"").append(column.getColumnID()).append("\" size=\"").append(column.getColumnSize())
						.append("\" type=\"").append(column.getColumnTypeStr()).append("\"/>\r\n");
			}
			for (int row = 0; row < dataset.getRowCount(); row++) {
				xml.append("<record>");
				for (int i = 0; i < dataset.getColumnCount(); i++) {
					String id = dataset.getColumnId(i);
					xml.append('<').append(id).append('>').append(XmlString.encode(dataset.getColumn(row, i).asString()))
							.append("</").append(id).append('>');
				}
				xml.append("</record>\r\n");
			}
			xml.append("</dataset>\r\n");
		}
		xml.append("</root>");
		response.setCharacterEncoding(charset);
		response.setContentType("text/xml;charset=" + charset);
		PrintWriter writer = response.getWriter();
		writer.print(xml);
		writer.flush();
	}
}
