/*
 * Stand-in for the MiPlatform server library, which no registry serves: reads the variables and
 * datasets a client posts, in the XML that PlatformResponse and the library's
 * MiPlatformXMLResponse write:
 * <root><params><param id="..">value</param></params>
 * <dataset id=".."><colinfo id=".." size=".." type=".."/><record><id>value</id></record></dataset></root>
 * Cells and variables are read as text. An empty body gives empty lists.
 */
package com.tobesoft.platform;

import com.tobesoft.platform.data.ColumnInfo;
import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.VariableList;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PlatformRequest {

	private final HttpServletRequest request;
	private final String charset;
	private final VariableList variableList = new VariableList();
	private final DatasetList datasetList = new DatasetList();

	public PlatformRequest(HttpServletRequest request, String charset) {
		this.request = request;
		this.charset = charset;
	}

	public void receiveData() throws IOException {
		InputStream in = new BufferedInputStream(request.getInputStream());
		in.mark(1);
		if (in.read() < 0) return;
		in.reset();
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new InputStreamReader(in, charset))).getDocumentElement();
		} catch (SAXException | ParserConfigurationException e) {
			throw new IOException("the posted body is no platform XML", e);
		}
		for (Element part : children(root)) {
			if ("params".equals(part.getTagName())) {
				for (Element param : children(part)) {
					variableList.add(param.getAttribute("id"), param.getTextContent());
				}
			} else if ("dataset".equals(part.getTagName())) {
				datasetList.add(part.getAttribute("id"), readDataset(part));
			}
		}
	}

	private Dataset readDataset(Element element) {
		Dataset dataset = new Dataset();
		for (Element child : children(element)) {
			if ("colinfo".equals(child.getTagName())) {
				String size = child.getAttribute("size");
				dataset.addColumn(child.getAttribute("id"), ColumnInfo.typeOf(child.getAttribute("type")),
						size.isEmpty() ? 255 : Integer.parseInt(size));
			} else if ("record".equals(child.getTagName())) {
				int row = dataset.appendRow();
				for (Element cell : children(child)) {
					dataset.setColumn(row, cell.getTagName(), cell.getTextContent());
				}
			}
		}
		return dataset;
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) list.add((Element) node);
		}
		return list;
	}

	public VariableList getVariableList() {
		return variableList;
	}

	public DatasetList getDatasetList() {
		return datasetList;
	}
}
