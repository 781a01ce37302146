/*
 * Collects iBATIS query rows that arrive as Maps into comma-separated text, one line per row.
 * toString adds a header line of column definitions in front of the rows. The first Map row fixes
 * the column set and each column's type and size. Every later row is written in colInfo's
 * iteration order, the same order as the header, with an empty cell for a column the row lacks.
 * Rows that are not Maps are skipped.
 */
package kr.mivino.miplatform.orm.ibatis.support;

import com.ibatis.sqlmap.client.event.RowHandler;
import com.tobesoft.platform.data.Variant;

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
public class CVSRowHandler implements RowHandler {
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * colinfo receives the header line in toString. record collects one line per row, its cells
	 * separated by commas.
	 */
	private StringBuffer colinfo = new StringBuffer();
	private StringBuffer record = new StringBuffer();

	private String newline = "\r\n";
	private String delimiter = ",";
	
	private String reservedWord = "P_,S_,T_,I_,C_,D_,F_,B_"; 
	
	public String getReservedWord() {
		return reservedWord;
	}
	public void setReservedWord(String reservedWord) {
		this.reservedWord = reservedWord;
	}


	/**
	 * column is the original map key used to read values; id is the name columnNameGenerator
	 * produces for the header.
	 */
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
	
	public void handleRow(Object obj) {
		
		if (!(obj instanceof Map)) {
			return;
		}
		
		// Only the first Map row, seen while colInfo is still empty, defines columns; keys that
		// appear only in later rows get no cell.
		boolean bFirst = colInfo.size() == 0;
		
		Map map = (Map) obj;
		
		//return column info setting
		for(Iterator it= map.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (bFirst) {		
				int size = 255;
				String type = "STRING";
				
				Object value = map.get(key);
				// An Integer value gives INT(30), and a Float or BigDecimal gives DECIMAL(30). Any
				// other value, including null, Long or Double, stays STRING(255).
				if (value instanceof Integer) {
					size = 30;
					type = "INT";
				}
				if (value instanceof Float || value instanceof BigDecimal) {
					size = 30;
					type = "DECIMAL";
				}
				ColumnInfo info = new ColumnInfo();
				info.setId(MiPlatformUtil.columnNameGenerator(key,false, this.reservedWord));
				info.setColumn(key);
				info.setType(type);
				info.setSize(size);
				
				colInfo.put(key, info);
			}
		}
		
		for(Iterator it= colInfo.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			ColumnInfo info = colInfo.get(key);
			String value = converDefaultValue(map.get(info.getColumn()));
			// A quote becomes backslash-quote, and any cell holding a quote, comma or backslash is
			// wrapped in quotes, so the value a"b is written as "a\"b".
			value = value.replaceAll("\"","\\\\\"");
			value = value.replaceAll(",","\\,");
			if (value.indexOf("\"") > -1 || value.indexOf(",") > -1 || value.indexOf("\\") > -1) {
				value = "\"" + value + "\"";
			}
			record.append(value);
			if (it.hasNext()) record.append(delimiter);
		}
		
		
		record.append(newline);
	}
	
	public String toString() {
		// Each header entry has the form id:TYPE(size), for example id:INT(30) for an Integer
		// column. Entries are joined by commas, and the line ends in CRLF.
		for(Iterator it= colInfo.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			ColumnInfo info = colInfo.get(key);
			colinfo.append(info.getId() + ":" + info.getType() + "(" + info.getSize() + ")");
			if (it.hasNext()) colinfo.append(delimiter);
		}
		colinfo.append(newline);

		// Strips the final \r\n, and an empty record stays empty.
		String str = record.toString().substring(0, (record.length() < 2 ? 0 : record.length() - 2));
		
		return colinfo.toString() + str;
	}
	
	/**
	 * <p>값을 문자열로 변환한다.</p> 
	 * @param fieldValue	값
	 * @return String		변환된 문자열
	 */
	private String converDefaultValue(Object fieldValue) {
		// Dates are written with the yyyyMMddHHmmss pattern, and Variant values through asString.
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
