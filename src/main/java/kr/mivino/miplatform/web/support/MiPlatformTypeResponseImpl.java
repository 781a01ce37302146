/*
 * Builds a MiPlatform response as text in four buffers and writes it out, while subclasses supply
 * the format through the abstract hooks for headers, datasets, records, column info and
 * delimiters. sendData renders the variables into param. generatorDataset then fills colInfo and
 * record for each dataset, moves them into dataset and clears them. Header start, param, dataset
 * and header end are then written to the servlet response. For streaming, sendFirstData writes the
 * first block and keeps the output stream, so it must run before sendNextData. The two callbacks,
 * when set, can add columns and row values.
 */
package kr.mivino.miplatform.web.support;

import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.Variant;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import kr.mivino.miplatform.data.OutDatasetList;
import kr.mivino.miplatform.data.OutVariableList;
import kr.mivino.miplatform.orm.annotation.ColumnInfo;
import kr.mivino.miplatform.orm.annotation.ColumnType;
import kr.mivino.miplatform.util.ColumnInfoList;
import kr.mivino.miplatform.util.DatasetAddColumnCallback;
import kr.mivino.miplatform.util.DatasetAddRowCallback;
import kr.mivino.miplatform.util.DateUtil;
import kr.mivino.miplatform.util.MiPlatformConstants;
import kr.mivino.miplatform.util.MiPlatformUtil;
import kr.mivino.miplatform.util.RowHashMap;
import kr.mivino.miplatform.web.MiPlatformTypeResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mi 플랫폼 통신 convert객체
 */
public abstract class MiPlatformTypeResponseImpl implements MiPlatformTypeResponse {

	/**
	 * 로거
	 */
	protected final Log logger = LogFactory.getLog(this.getClass());
	/**
	 * 인코딩 변수 (기본값 UTF-8)
	 */
	public String encode = "UTF-8";

	/**
	 * Response 변수
	 */
	public HttpServletResponse response;

	/**
	 * Passed to MiPlatformUtil.columnNameGenerator when map keys and field names become column
	 * names.
	 */
	private String reservedWord = "";
	
	private DatasetAddColumnCallback columnCallback;
	
	private DatasetAddRowCallback rowCallback;
	
	//Parameter, Dataset, Colinfo, Record 버퍼 저장 변수
	public StringBuffer param = null;
	/**
	 * Holds the finished dataset blocks; the writers fill colInfo and record, and generatorDataset
	 * moves them here.
	 */
	public StringBuffer dataset = null;
	/**
	 * Column info of the dataset being written; writeMap and writeObject write column info only
	 * while it is empty, so it must be cleared between datasets.
	 */
	private StringBuffer colInfo = null;
	private StringBuffer record = null;
	
	/**
	 * Set by sendFirstData and reused by sendNextData; it is null until sendFirstData runs.
	 */
	public DataOutputStream dataOutputStream;

	public MiPlatformTypeResponseImpl(HttpServletResponse response, String encode, String reservedWord)
	{
		this.response = response;
		this.encode = encode;
		this.reservedWord = reservedWord;
		
		param = new StringBuffer();
		dataset = new StringBuffer();
		colInfo = new StringBuffer();
		record = new StringBuffer();
		
		param.append("");
		dataset.append("");
		colInfo.append("");
		record.append("");
	}
	
	/**
	 * 코드 인코딩 정보 반환
	 * @return
	 */
	public String getEncode(){
		return encode;
	}

	public DatasetAddColumnCallback getDatasetAddColumnCallback()
	{
		return columnCallback;
	}
	
	public DatasetAddRowCallback getDatasetAddRowCallback()
	{
		return rowCallback;
	}

	public String getReservedWord(){
		return this.reservedWord;
	}
	
	@Override
	public void setDatasetAddColumnCallback(DatasetAddColumnCallback columnCallback)
	{
		this.columnCallback = columnCallback;
	}
	
	@Override
	public void setDatasetAddRowCallback(DatasetAddRowCallback rowCallback)
	{
		this.rowCallback = rowCallback;		
	}
	
	/**
	 * Response Writer 반환
	 * @return
	 * @throws IOException
	 */
	private PrintWriter getResponseWriter() throws IOException {
		return this.response.getWriter();
	}

	protected abstract String getHeaderStartString();

	protected abstract String getHeaderEndString();

	protected abstract String getVariableString(OutVariableList vlist);

	@Override
	public void sendFirstData(OutVariableList variableList, OutDatasetList datasetList) throws Exception{
		// A non-CSV type is only logged; the data is still written in this subclass's format.
		if (this.getEncodingType() != MiPlatformConstants.CSV) {
			logger.error("MiPlatformConstants.CSV 유형이 아닌 경우 처리 되지 않습니다.");
		}
		param.append(getVariableString(variableList));
		
		generatorDataset(datasetList);
		
		response.setCharacterEncoding(encode);
		response.setContentType("application/octet-stream");
		
		OutputStream outputStream = response.getOutputStream();
		// The stream is kept in a field and flushed but not closed, so sendNextData can keep
		// writing to the same response.
		dataOutputStream = new DataOutputStream(outputStream);
		
		dataOutputStream.write(this.getHeaderStartString().getBytes(encode));
		dataOutputStream.write(param.toString().getBytes(encode));
		dataOutputStream.write(dataset.toString().getBytes(encode));
		dataOutputStream.write(this.getHeaderEndString().getBytes(encode));
		dataOutputStream.flush();
	}

	@Override
	public void sendNextData(String key, Object value) throws Exception{
		//CLEAR
		param = new StringBuffer();
		dataset = new StringBuffer();
		colInfo = new StringBuffer();
		record = new StringBuffer();
		//기본값 얹어주고
		param.append("");
		dataset.append("");
		colInfo.append("");
		record.append("");
		//추가
		if (this.getEncodingType() != MiPlatformConstants.CSV) {
			logger.error("MiPlatformConstants.CSV 유형이 아닌 경우 처리 되지 않습니다.");
		}
		// Only String values are written; any other value leaves dataset empty, and this call
		// writes zero bytes.
		if(value !=null && value instanceof String){
			writeString(key, value);
		}
		
		String ds = dataset.toString();
		// Drops the first line but keeps its CRLF, e.g. a,b\r\nc,d becomes \r\nc,d; text with no
		// CRLF is written whole.
		if(ds.indexOf("\r\n") > -1){
			ds = ds.substring(ds.indexOf("\r\n"));
		}
		
		// Needs sendFirstData to have run, since dataOutputStream is null before that.
		dataOutputStream.write(ds.getBytes(encode));
		dataOutputStream.flush();
	}

	/**
	 * Mi 플랫폼 통신 데이타 Response
	 * @param variableList, datasetList
	 * @throws Exception
	 */
	@Override
	public void sendData(OutVariableList variableList,
			OutDatasetList datasetList) throws Exception {
		
		//Map 데이터 파라메터와 데이타셋을 생성
		param.append(getVariableString(variableList));
		
		// Datasets are converted before anything is sent, so an exception here comes before the
		// content type or any output is set.
		generatorDataset(datasetList);
		
		//STRING, XML형태 Response처리
		if (this.getEncodingType() == 3) {
			
			// Type 3, as the XML subclass returns, goes through the character writer as text/xml;
			// any other type, CSV included, is encoded to bytes with encode and sent as
			// octet-stream.
			response.setCharacterEncoding(this.encode);
			response.setContentType("text/xml;charset=" + this.encode);
			
			PrintWriter pw = getResponseWriter();
			
			// param and dataset are not cleared after writing, so a later sendData on the same
			// instance appends to them and resends the earlier content.
			pw.print(this.getHeaderStartString());
			pw.print(param.toString());
			pw.print(dataset.toString());
			pw.print(this.getHeaderEndString());
			
			pw.flush();
		}else {
			
			response.setCharacterEncoding(this.encode);
			response.setContentType("application/octet-stream");
			
			OutputStream outputStream = response.getOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(outputStream);
			
			dataoutputstream.write(this.getHeaderStartString().getBytes(encode));
			dataoutputstream.write(param.toString().getBytes(encode));
			dataoutputstream.write(dataset.toString().getBytes(encode));
			dataoutputstream.write(this.getHeaderEndString().getBytes(encode));
			dataoutputstream.flush();
		}
	}
	
	
	/**
	 * 필드 값을 String 으로 변환
	 * @param s
	 */
	private String converDefaultValue(Object s)
	{
		// null becomes an empty string and a Date a 14-digit yyyyMMddHHmmss stamp; Variant uses
		// asString and anything else toString.
		if(s==null)
		{
			return "";
		}
		
		if(s instanceof Date)
		{
			return DateUtil.getDateString((Date) s, "yyyyMMddHHmmss");
		}
		else if (s instanceof Variant)
		{
			return ((Variant) s).asString();
		}
		
		return s.toString();
		
	}

	/**
	 * Dataset 생성 메소드
	 * @param datasetList
	 * @throws Exception
	 */
	public void generatorDataset(OutDatasetList datasetList) throws Exception {

		// Each key gives one dataset block: start string, column info, records, end string. A null
		// value still yields a block with empty column info and no records.
		Iterator<String> it = datasetList.iterator();
		//Convert type 분기에 따른 Dataset데이터 설정
		while(it.hasNext()) {			
			String key = it.next();
			
			dataset.append(getDatasetStartString(key));
			
			Object value = datasetList.get(key);
			if (value != null) {
				if (value instanceof Dataset) {
					writeDataset(key, (Dataset) value);
				} else if (value instanceof List) {
					writeList(key, value);
				} else if (value instanceof Map) {
					writeMap(key, value);
				} else if (value instanceof String) {
					writeString(key, value);
				} else {
					writeObject(key, value);
				}
			}
			dataset.append(colInfo);
			dataset.append(record);
			dataset.append(getDatasetEndString());

			// Clearing here lets the next dataset write its own column info, because writeMap and
			// writeObject write it only while colInfo is empty.
			colInfo.delete(0, colInfo.length());
			record.delete(0, record.length());
		}
	}
	
	protected abstract String getDatasetStartString(String key);

	protected abstract String getDatasetEndString();

	protected abstract String getRecordStartString();

	protected abstract String getRecordEndString();

	protected abstract String getColumnInfoEndString();
	
	protected abstract String getColumInfoString(String id, String type, int size);

	protected abstract String getColumnString(String id, String str);

	protected abstract String getDelimiter(int cnt, int i);

	private int getColumnLength(Field field) {
		ColumnInfo columnInfo = field.getAnnotation(ColumnInfo.class);
		if (columnInfo == null){
			return 255;
		}
		return columnInfo.length();
	}

	/**
	 * Without the annotation only primitive int maps to INT and primitive float or double to
	 * DECIMAL; wrappers such as Integer, and long, fall to STRING.
	 */
	private String getColumnType(Field field) {
		ColumnInfo columnInfo = field.getAnnotation(ColumnInfo.class);
		if (columnInfo == null) {
			Class cls = field.getType();
			if (cls == int.class) {
				return "INT";
			}
			if (cls == float.class || cls == double.class) {
				return "DECIMAL";
			}
			return "STRING";
		}
		ColumnType type = columnInfo.type();
		if (type == ColumnType.INT) {
			return "INT";
		}
		if (type == ColumnType.FLOAT || type == ColumnType.DOUBLE) {
			return "DECIMAL";
		}
		return "STRING";
	}

	/**
	 * Object key, value 추출
	 * @param obj 값을 꺼낼 Map 또는 객체
	 * @param key Map의 키 또는 Field
	 * @return
	 * @throws Exception
	 */
	private String getValue(Object obj, Object key) throws Exception {
		if (obj instanceof Map) {
			Map<String, Object> map = (Map) obj;
			return converDefaultValue(map.get(key));
		}
		Class clz = obj.getClass();
		Field field = (Field) key;
		// Bean values come from the public no-argument getter named after the field, e.g. field
		// userName is read with getUserName; with no such getter, getMethod throws
		// NoSuchMethodException.
		String name = "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
		Method method = clz.getMethod(name);
		
		return converDefaultValue(method.invoke(obj));
	}

	/**
	 * 데이타셋 전 컬럼정보들을 생성
	 * @param size colinfo size
	 * @param i loop Count
	 * @param columnInfo 컬럼정보
	 */
	private void writeDatasetColumnInfo(int size, int i, com.tobesoft.platform.data.ColumnInfo columnInfo)
	{
		String id = columnInfo.getColumnID();
		String type = columnInfo.getColumnTypeStr();
		int length = columnInfo.getColumnSize();
		
		// The delimiter is chosen from the total column count, so a format can treat the last
		// column differently.
		colInfo.append(getColumInfoString(id, type, length));
		colInfo.append(getDelimiter(size, i));
	}
	
	/**
	 * 컬럼정보 콜백에 의해 추가될 수 있는 컬럼정보 반영
	 * @param columnInfoList
	 */
	private void writeColumnCallback(ColumnInfoList columnInfoList, String datasetName)
	{
		//추가 ColumnInfo 처리
		if(columnCallback != null){
			
			// The callback may append entries to the list; only those past oldSize are written,
			// with delimiters counted against the new size, e.g. 3 columns plus 2 added writes
			// indices 3 and 4 of 5.
			int oldSize = columnInfoList.size();
			
			columnCallback.process(datasetName, columnInfoList);
			
			int size = columnInfoList.size();
			//Callback에서 콜럼정보가 자동으로 추가된 경우...
			if(oldSize != size){
				for(int i = oldSize ; i < size ; i++){
					com.tobesoft.platform.data.ColumnInfo columnInfo = columnInfoList.get(i);
					
					writeDatasetColumnInfo(size, i, columnInfo);
				}
			}
		}
	}

	/**
	 * Dataset 데이터 기록
	 * @param ds
	 */
	public void writeDataset(String datasetName, Dataset ds) {
		// Column info comes from the Dataset's own columns, and each row's values are also
		// gathered by column id in a RowHashMap so the row callback can read them and add more.
		com.tobesoft.platform.data.ColumnInfo columnInfo = null;
		ColumnInfoList columnInfoList = new ColumnInfoList();
		
		int columnCount = ds.getColumnCount();
		//COLLINFO 데이터 처리 로직
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			columnInfo = ds.getColumnInfo(columnIndex);
			this.writeDatasetColumnInfo(columnCount, columnIndex, columnInfo);
			
			columnInfoList.add(columnInfo);
		}

		writeColumnCallback(columnInfoList, datasetName);

		colInfo.append(getColumnInfoEndString());
		int rowCount = ds.getRowCount();
		//ROW 데이터 처리 로직
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			record.append(getRecordStartString());
			
			String id;
			String str;
			Map<String, Object> rowMap = new RowHashMap();
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				id = ds.getColumnId(columnIndex);
				
				str = ds.getColumn(rowIndex, columnIndex).toString();
				
				rowMap.put(id, str);

				record.append(getColumnString(id, str));
				record.append(getDelimiter(columnCount, columnIndex));
			}
			// Callback values go after the row's own columns and before the record end.
			writeRowCallback(datasetName, rowMap);
			record.append(getRecordEndString());
		}
	}

	private void writeRowCallback(String datasetName, Map<String, Object> rowMap) {
		if(rowCallback != null){
			
			// The cast needs a RowHashMap, which writeDataset, writeMap and writeObject all
			// create. reset runs before the callback, and the values for the keys getNewKey
			// returns afterwards are appended, delimited against that key count.
			RowHashMap map = (RowHashMap) rowMap;
			map.reset();
			
			rowCallback.process(datasetName, rowMap);
			
			List<String> keys = map.getNewKey();
			
			Iterator<String> it = keys.iterator();
			
			int i = 0;

			int size = keys.size();
			while(it.hasNext()){
				String key = it.next();
				String value = converDefaultValue(rowMap.get(key));
				
				record.append(getColumnString(key, value));
				record.append(getDelimiter(size, i));
				i++;
			}
		}
	}

	/**
	 * 리스트를 Mi플랫폼의 Dataset값으로 변환
	 * @param datasetName
	 * @param value
	 * @throws Exception
	 */
	public void writeList(String datasetName, Object value) throws Exception {
		if (value == null) {
			return;
		}
		// Each element becomes one record: maps go to writeMap, anything else to writeObject. Once
		// the first element has written column info, colInfo is no longer empty and later elements
		// add only records; an empty list writes neither.
		List<Object> list = (List) value;
		Iterator<Object> it = list.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof Map) {
				writeMap(datasetName, obj);
			} else {
				writeObject(datasetName, obj);
			}
		}
	}

	/**
	 * Map을 Mi플랫폼의 Dataset값으로 변환
	 * @param datasetName
	 * @param value
	 * @throws Exception
	 */
	public void writeMap(String datasetName, Object value) throws Exception {
		if (value == null) {
			return;
		}
		Map<String, Object> map = (Map) value;
		String[] keys = map.keySet().toArray(new String[0]);
		// True only for the first row of a dataset. Column order comes from keySet, so later maps
		// must iterate their keys in the same order to line up with that header, and a key that is
		// not a String makes toArray throw ArrayStoreException.
		boolean bColInfoWrite = colInfo.length() <= 0;

		//Row처리 시작
		record.append(getRecordStartString());

		ColumnInfoList columnInfoList = new ColumnInfoList();
		Map rowMap = new RowHashMap();
		
		for (int i = 0, cnt = keys.length; i < cnt; i++) {
			String name = MiPlatformUtil.columnNameGenerator(keys[i], false, getReservedWord());

			//COLLINFO 데이터 처리 로직
			if (bColInfoWrite) {
				short coltype = 1;
				int size = 255;
				String strCol = "STRING";
				
				Object obj = map.get(keys[i]);
				// Types are judged from the first row's values: Integer gives INT size 10, Float
				// or BigDecimal DECIMAL size 20, anything else, Double, Long and null included,
				// STRING size 255. The short codes 1, 2 and 4 go into ColumnInfo for the callback.
				if (obj instanceof Integer) {
					coltype = 2;
					size = 10;
					strCol = "INT";
				} else if (obj instanceof Float || obj instanceof BigDecimal) {
					coltype = 4;
					size = 20;
					strCol = "DECIMAL";
				}
				colInfo.append(getColumInfoString(name, strCol, size));
				colInfo.append(getDelimiter(cnt, i));
				//추가 ColumnInfo eventhandler 처리...
				columnInfoList.add(new com.tobesoft.platform.data.ColumnInfo(name, coltype, size));
			}
			
			// The raw key reads the value; the generated name labels it in rowMap and
			// getColumnString.
			String mapValue = getValue(map, keys[i]);
			rowMap.put(name, mapValue);//rowCallback 처리를 위한 값 저장
			String str = getColumnString(name, mapValue);
			
			//ROW 데이터 처리로직
			record.append(str);
			record.append(getDelimiter(cnt, i));
		}
		
		//추가 ColumnInfo eventhandler 처리...	
		if(bColInfoWrite)
		{
			writeColumnCallback(columnInfoList, datasetName);
			colInfo.append(getColumnInfoEndString());
		}
		
		//추가 rowCallbak로직을 통한 컬럼 데이터 append처리...	
		writeRowCallback(datasetName, rowMap);
		
		record.append(getRecordEndString());
	}

	/**
	 * Object를 Mi플랫폼의 Dataset값으로 변환
	 * @param datasetName
	 * @param value
	 * @throws Exception
	 */
	public void writeObject(String datasetName, Object value) throws Exception {
		if (value == null) {
			return;
		}
		
		// getDeclaredFields excludes inherited fields, and every listed field needs a getter for
		// getValue. Static fields, such as serialVersionUID, are left out.
		Field[] fields = value.getClass().getDeclaredFields();
		List<Field> fieldList = new ArrayList<Field>();
		for (Field field : fields) {
			if (!Modifier.isStatic(field.getModifiers())) fieldList.add(field);
		}
		fields = fieldList.toArray(new Field[0]);
		boolean bColInfoWrite = colInfo.length() <= 0;

		//Row처리 시작
		record.append(getRecordStartString());
		
		ColumnInfoList columnInfoList = new ColumnInfoList();
		Map<String, Object> rowMap = new RowHashMap();
		
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			int length = getColumnLength(field);
			String type = getColumnType(field);
			String name = MiPlatformUtil.columnNameGenerator(field.getName(), false, getReservedWord());

			//COLLINFO 데이터 처리 로직
			if (bColInfoWrite) {
				// Maps the type name from getColumnType back to the short code for ColumnInfo:
				// STRING 1, INT 2, DECIMAL 4.
				short coltype = 1;
				if ("INT".equals(type)) {
					coltype = 2;
				} else if ("DECIMAL".equals(type)) {
					coltype = 4;
				}
				colInfo.append(getColumInfoString(name, type, length));
				colInfo.append(getDelimiter(fields.length, i));
				//추가 ColumnInfo eventhandler 처리...
				columnInfoList.add(new com.tobesoft.platform.data.ColumnInfo(name, coltype, length));
			}
			
			String fieldValue = getValue(value, field);
			rowMap.put(name, fieldValue);
			
			String str = getColumnString(name, fieldValue);
			
			//ROW 데이터 처리로직
			record.append(str);
			record.append(getDelimiter(fields.length, i));
		}

		//추가 ColumnInfo eventhandler 처리...	
		if(bColInfoWrite)
		{
			writeColumnCallback(columnInfoList, datasetName);
			colInfo.append(getColumnInfoEndString());
		}
		
		//추가 rowCallbak로직을 통한 컬럼 데이터 append처리...	
		writeRowCallback(datasetName, rowMap);
		
		record.append(getRecordEndString());
	}

	/**
	 * String을 Mi플랫폼의 Dataset값으로 변환
	 * @param datasetName
	 * @param value
	 */
	public void writeString(String datasetName, Object value){
		StringBuffer buf = new StringBuffer();
		buf.append(value);
		if(columnCallback != null){
			logger.info("XmlRowHandler 를 이용한 데이터는 ColumnInfoList 정보를 제공하지 않고 설정만 하실 수 있습니다. Column 정보가 중복 될 수 있습니다.");
			
			ColumnInfoList columnInfoList = new ColumnInfoList();
			columnCallback.process(datasetName, columnInfoList);
			
			int size = columnInfoList.size();

			for(int i = size - 1 ; i >= 0 ; i--){
				com.tobesoft.platform.data.ColumnInfo columnInfo = columnInfoList.get(i);
				String id = columnInfo.getColumnID();
				String type = columnInfo.getColumnTypeStr();
				int length = columnInfo.getColumnSize();
				// Inserting at position 0 while walking from the last entry keeps list order: with
				// entries A and B, B is inserted first and A in front of it, giving A's info, B's
				// info, then the string.
				buf.insert(0, getColumInfoString(id, type, length) + getDelimiter(size, i));
			}
		}
		if(rowCallback != null){
			logger.info("XmlRowHandler 를 이용한 데이터는 DatasetAddRowCallback 을 지원하지 않습니다.");
		}
		// A string that is exactly CRLF adds nothing to dataset, not even the callback's column
		// info.
		if("\r\n".equals(value)) return;
		// The callback's columns, then the string as is, with no escaping; colInfo and record stay empty.
		dataset.append(buf);
		
	}
}
