/*
 * Builds a MiPlatform Dataset from iBATIS query rows that arrive as Maps. The first Map row
 * creates the Dataset and declares one column per key, named by columnNameGenerator. Each Map row,
 * the first included, then appends a row and stores each value under its generated column name.
 * getDataset returns null if no Map row arrived.
 */
package kr.mivino.miplatform.orm.ibatis.support;

import com.ibatis.sqlmap.client.event.RowHandler;
import com.tobesoft.platform.data.Dataset;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import kr.mivino.miplatform.util.MiPlatformUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatasetRowHandler implements RowHandler {
	protected final Log logger = LogFactory.getLog(getClass());

	private Dataset dataset = null;
	private String reservedWord = "P_,S_,T_,I_,C_,D_,F_,B_"; 
	
	public String getReservedWord() {
		return reservedWord;
	}
	public void setReservedWord(String reservedWord) {
		this.reservedWord = reservedWord;
	}
	
	public void handleRow(Object obj) {
		
		if (!(obj instanceof Map)) {
			return;
		}
		if (dataset == null) {
			dataset = new Dataset();
			Map<String, Object> map = (Map) obj;
			for(Iterator<String> it= map.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				Object value = map.get(key);
				int size = 255;
				// 1: 문자열, 2: 정수, 4: 소수
				short columnType = 1; 
				// An Integer gives type 2 with size 30, and a Float or BigDecimal gives type 4
				// with size 30. Any other value, including null, stays type 1 with size 255.
				if (value instanceof Integer) {
					size = 30;
					columnType = 2;
				}
				if (value instanceof Float || value instanceof BigDecimal) {
					size = 30;
					columnType = 4;
				}
				dataset.addColumn(MiPlatformUtil.columnNameGenerator(key,false, reservedWord), columnType, size);
			}
		}
		
		int row = dataset.appendRow();
		
		if(obj instanceof Map) {
			Map<String, Object> map = (Map)obj;
			
			for(Iterator<String> it=map.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				Object value = map.get(key);
				MiPlatformUtil.setDatasetColumn(dataset, row, MiPlatformUtil.columnNameGenerator(key,false,reservedWord), value);
			}
		}
		else {
			return;
		}
	}
	
	public Dataset getDataset() {
		return this.dataset;
	}
}
