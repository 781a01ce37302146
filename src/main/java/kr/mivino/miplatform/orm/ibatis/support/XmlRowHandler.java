/*
 * Renders iBATIS query rows that arrive as Maps as XML text. toString returns one colinfo element
 * per column, then one record element per Map row, with no enclosing element. The first Map row
 * fixes column ids, types and sizes in colInfo, by the same rules as the CSV handler. Cells are
 * written in each row's own key order. Line breaks and indentation appear only if debug logging
 * was enabled when the handler was built.
 */
package kr.mivino.miplatform.orm.ibatis.support;

import com.ibatis.sqlmap.client.event.RowHandler;
import com.tobesoft.platform.data.Variant;
import com.tobesoft.platform.util.XmlString;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.mivino.miplatform.util.DateUtil;
import kr.mivino.miplatform.util.MiPlatformUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//레코드 한건마다 호출되는 RowHandler 처리
public class XmlRowHandler implements RowHandler {
	protected final Log logger = LogFactory.getLog(getClass());

	private StringBuffer colinfo = new StringBuffer();
	private StringBuffer record = new StringBuffer();

	private String newline = "";
	private String space = "";
	
	private String reservedWord = "P_,S_,T_,I_,C_,D_,F_,B_"; 
	
	public String getReservedWord() {
		return reservedWord;
	}
	public void setReservedWord(String reservedWord) {
		this.reservedWord = reservedWord;
	}

	
	class ColumnInfo {
		private String id = "";
		private String column = ""; 
		private String type = "";
		private int size = 0;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getColumn() {
			return column;
		}
		public void setColumn(String column) {
			this.column = column;
		}
		public int getSize() {
			return size;
		}
		public void setSize(int size) {
			this.size = size;
		}
	}

	private Map<String, ColumnInfo> colInfo = new HashMap<String, ColumnInfo>();
	/**
	 * The layout is chosen once here; changing the log level later does not affect this instance.
	 */
	public XmlRowHandler() {
		if (logger.isDebugEnabled()) {
			newline = "\r\n";
			space = "    ";
		}
	}
	
	public void handleRow(Object obj) {
		
		if (!(obj instanceof Map)) {
			return;
		}
		
		boolean bFirst = colInfo.size() == 0;
		
		record.append(space + space + "<record>" + newline);
		
		Map map = (Map) obj;
		
		//return column info setting
		for(Iterator it= map.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			// Columns are registered only for the first Map row's keys; every row then looks its
			// keys up in colInfo to get the element name.
			if (bFirst) {		
				int size = 255;
				String type = "STRING";
				
				Object value = map.get(key);
				if (value instanceof Integer) {
					size = 30;
					type = "INT";
				}
				if (value instanceof Float || value instanceof BigDecimal) {
					size = 30;
					type = "DECIMAL";
				}
				ColumnInfo info = new ColumnInfo();
				info.setId(MiPlatformUtil.columnNameGenerator(key,false,this.reservedWord));
				info.setColumn(key);
				info.setType(type);
				info.setSize(size);
				
				colInfo.put(key, info);
			}
			
			ColumnInfo info = colInfo.get(key);
			Object value = map.get(key);
			// A null value becomes an empty self-closing element. Other values are converted by
			// converDefaultValue and escaped by XmlString.encode.
			if (value == null) {
				record.append(space + space + space + "<" + info.getId() + "/>");
			}
			else {
				record.append(space + space + space + "<" + info.getId() + ">");
				record.append(XmlString.encode(converDefaultValue(map.get(key))));
				record.append("</" + info.getId() + ">");
			}
			record.append(newline);
		}
		
		record.append(space + space + "</record>" + newline);
	}
	
	public String toString() {
		// Each column gets a colinfo element with id, size and type attributes, for example size
		// 30 and type INT for an Integer column.
		for(Iterator it= colInfo.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			ColumnInfo info = colInfo.get(key);
			colinfo.append(space + space + "<colinfo");
			colinfo.append(" id=\"" + info.getId() + "\"");
			colinfo.append(" size=\"" + info.getSize() + "\"");
			colinfo.append(" type=\"" + info.getType() + "\"/>");
			colinfo.append(newline);
		}

		return colinfo.toString() + record.toString();
	}
	
	/**
	 * <p>값을 문자열로 변환한다.</p> 
	 * @param fieldValue	값
	 * @return String		변환된 문자열
	 */
	private String converDefaultValue(Object fieldValue) {
		// Dates use the yyyyMMddHHmmss pattern, and Variant values use asString.
		if(fieldValue == null) return "";

		if(fieldValue instanceof Date) {
			return DateUtil.getDateString((Date)fieldValue, "yyyyMMddHHmmss"); 
		} else if(fieldValue instanceof Variant) {
			return ((Variant)fieldValue).asString();
		} else {
			return fieldValue.toString();
		}
	}

}
