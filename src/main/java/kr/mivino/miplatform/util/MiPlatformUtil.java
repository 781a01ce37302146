package kr.mivino.miplatform.util;

import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.Variant;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.mivino.miplatform.orm.annotation.ColumnInfo;
import kr.mivino.miplatform.orm.annotation.ColumnType;
import kr.mivino.miplatform.validate.ValidateWrapper;

import org.apache.log4j.Logger;
import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;

/**
 *  dataset to java domain util <br>
 */
public class MiPlatformUtil {

    private static final Logger log = Logger.getLogger(MiPlatformUtil.class);
    
    /**
     * datset 컬럼정보 colum type 생성
     * @param dataset
     * @param list
     * @param callback
     */
    private static void addColumnInfo(Dataset dataset, List<?> list, DatasetAddColumnCallback callback) {
        // Columns come from the first element only, so later elements need the same keys or
        // fields; callers must pass a non-empty list.
        Object obj = list.get(0);
        ColumnInfoList columnInfoList = addColumnInfo(dataset, obj);

        if (callback != null) {
            callback.process(null, columnInfoList);
        }
        
    }

    /**
     * datset 컬럼정보 생성
     * @param dataset
     * @param obj
     * @return
     */
    public static ColumnInfoList addColumnInfo(Dataset dataset, Object obj) {
        // Map keys become columns in the map's iteration order with size 255 and a type taken from
        // the value; a null value gets code 1, the same as a String.
        ColumnInfoList columnInfoList = new ColumnInfoList();
        
        if (obj instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) obj;
            Set<String> set = map.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object value = map.get(key);
                short columnType = getColumnType(value);
                dataset.addColumn(key, columnType, 255);

                columnInfoList.addColumn(key, columnType, 255);                
            }        
            return columnInfoList;
        }

        // Only fields declared on the class itself become columns, not inherited ones; each needs
        // a ColumnInfo annotation for its type and length.
        Class clazz = obj.getClass();
        Field[] fields = clazz.getDeclaredFields();
        
        for (Field field : fields) {
            short columnType = getColumnType(field);
            int length = getColumnLength(field);
            
            dataset.addColumn(field.getName(), columnType, length);
            columnInfoList.addColumn(field.getName(), columnType, length);
        }
        return columnInfoList;
    }
    
    /**
     * dataset row 를 추가한다.
     * @param dataset
     * @param obj
     * @param callback
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public static void addDatasetRow(Dataset dataset, Object obj, DatasetAddRowCallback callback) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // rowMap collects exactly the values written, so the row callback sees the same data as
        // the dataset.
        Map<String, Object> rowMap = new HashMap<String, Object>();
        
        // The row is appended before any value is set; if a getter throws, the empty row stays in
        // the dataset.
        int row = dataset.appendRow();
        
        if (obj instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) obj;
            Set<String> set = map.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object value = map.get(key);
                setDatasetColumn(dataset, row, key, value);
                rowMap.put(key, value);
            }        
        }else {

        
            // Values come from public getters named after each field, so every declared field
            // needs one, or NoSuchMethodException is thrown.
            Class clazz = obj.getClass();
            Field[] fields = clazz.getDeclaredFields();
            
            for (Field field : fields) {
                Object value = getValue(obj, field);
                setDatasetColumn(dataset, row, field, value);
                rowMap.put(field.getName(), value);
            }
            
        }
        
        if (callback != null) {
            callback.process(null, rowMap);
        }
        
    }

    /**
     * dataset 의 한개의 row를 java domain bean  으로 변환한다.<br> 
     * 
     * @param dataset
     * @param clz 변환할 도메인 클래스
     * @return
     * @throws Exception
     */
    public static Object createBean(Dataset dataset, Class<?> clz) throws Exception {
        // null, null resolves to the ValidateWrapper/BeanCreateCallback overload, so the dataset
        // must hold exactly one row.
        return createBean(dataset, clz, null, null);
    }

    /**
     * dataset 의 한개의 row를 java domain bean  으로 변환한다.<br> 
     * @param dataset
     * @param clz 변환할 도메인 클래스
     * @param callback 사용자 처리 callback
     * @return
     * @throws Exception
     */
    public static Object createBean(Dataset dataset, Class<?> clz, BeanCreateCallback callback) throws Exception {
        return createBean(dataset, clz, null, callback);
    }

    /**
     * dataset 의 row 를 java domain bean  으로 변환한다.<br> 
     * 
     * @param dataset
     * @param clz 변환할 도메인 클래스
     * @param row dataset 변환할 row index, 지정한 row 가 없을경우 null 값을 돌려준다.
     * @return
     * @throws Exception
     */
    public static Object createBean(Dataset dataset, Class<?> clz, int row) throws Exception {
        // Returns null when row is at or past the row count.
        return createBean(dataset, clz, row, null, null);
    }

    /**
     * dataset 의 row 를 java domain bean  으로 변환한다.<br> 
     * 
     * @param dataset
     * @param clz 변환할 도메인 클래스
     * @param row dataset 변환할 row index
     * @param callback 사용자 처리 callback
     * @return
     * @throws Exception
     */
    public static Object createBean(Dataset dataset, Class<?> clz, int row, BeanCreateCallback callback) throws Exception {
        return createBean(dataset, clz, row, null, callback);
    }

    /**
     * dataset 의 row 를 java domain bean  으로 변환한다.<br> 
     * 
     * @param dataset
     * @param clz 변환할 도메인 클래스
     * @param row dataset 변환할 row index, 지정한 row 가 없을경우 null 값을 돌려준다.
     * @param validate 데이터 검증 클래스
     * @return
     * @throws Exception
     */
    public static Object createBean(Dataset dataset, Class<?> clz, int row, ValidateWrapper validate) throws Exception {
        return createBean(dataset, clz, row, validate, null);
    }

    
    /**
     * dataset 의 row 를 java domain bean  으로 변환한다.<br> 
     * 
     * @param dataset
     * @param clz 변환할 도메인 클래스
     * @param row dataset 변환할 row index, 지정한 row 가 없을경우 null 값을 돌려준다.
     * @param validate 데이터 검증 클래스
     * @param callback 사용자 처리 callback
     * @return
     * @throws Exception
     */
    public static Object createBean(Dataset dataset, Class<?> clz, int row, ValidateWrapper validate, BeanCreateCallback callback) throws Exception {
        // Null dataset, no rows, or row >= row count each return null; with 3 rows, row 3 gives
        // null and row 2 maps the last row.
        if (dataset == null) {
            return null;
        }
        if (dataset.getRowCount() == 0) {
            return null;
        }
        if (dataset.getRowCount() <= row) {
            return null;
        }
        
        // Setter lookup is repeated on every call; createBeanList resolves it once for all rows.
        List<MethodDefine> list = makeMethodDefine(clz);

        Object bean = mappingBean(dataset, list, clz, row, validate, callback);
        if (bean == null) {
            return null;
        }
        return bean;
    }

    /**
     * dataset 의 row 를 java domain bean  으로 변환한다.<br> 
     * dataset 이 없거나 rowcount 가 0 일경우 null 값을 돌려준다.<br> 
     * @param dataset
     * @param clz 변환할 도메인 클래스
     * @param validate 데이터 검증 클래스
     * @param callback 사용자 처리 callback
     * @return
     * @throws Exception
     */
    public static Object createBean(Dataset dataset, Class<?> clz, ValidateWrapper validate, BeanCreateCallback callback) throws Exception {
        // emptyDatasetCreateBean still instantiates clz, so a class without an accessible no-arg
        // constructor throws here instead of returning null.
        if (dataset == null) {
            emptyDatasetCreateBean(dataset, clz, validate);
            return null;
        }        
        if (dataset.getRowCount() == 0) {
            emptyDatasetCreateBean(dataset, clz, validate);
            return null;
        }
      
        
        //=== rowconout 보다 클경우 에러 로그를 남기고 사용지가 여러개의 row 를 사용하도록 하자.
        if (dataset.getRowCount() > 1) {
            log.error("dataset rows 1 more : use createBeanList method");
            return null;
        }
        
       
        List<MethodDefine> list = makeMethodDefine(clz);

        // Exactly one row is left at this point, so index 0 is mapped.
        Object bean = mappingBean(dataset, list, clz, 0, validate, callback);
        if (bean == null) {
            return null;
        }
        return bean;
    }

    public static List<?> createBeanList(Dataset dataset, Class<?> clz) throws Exception {
        return createBeanList(dataset, clz, null, null);
    }
    
    public static List<?> createBeanList(Dataset dataset, Class<?> clz, ValidateWrapper validate) throws Exception {
        return createBeanList(dataset, clz, validate, null);
    }
    
    
    /**
     * dataset 의 row 를 java domain bean<br>  으로 목록을 돌려준다. dataset column id와 java domain 의 필드명이 동일해야한다.<br> 
     * 
     * @param dataset dataset
     * @param clz 변환할 도메인 클래스
     * @param validate 데이터 검증 클래스
     * @param callback 사용자 처리 callback
     * @return 
     * @throws Exception
     */
    public static List<?> createBeanList(Dataset dataset, Class<?> clz, ValidateWrapper validate, BeanCreateCallback callback) throws Exception {
        // Null or empty input returns null, not an empty list, so callers must check for null.
        if (dataset == null) {
            emptyDatasetCreateBean(dataset, clz, validate);
            return null;
        }
        
        if (dataset.getRowCount() == 0) {
            emptyDatasetCreateBean(dataset, clz, validate);
            return null;
        }
     
                
       // Setter definitions are resolved once and reused for every row.
       List<MethodDefine> list = makeMethodDefine(clz);
        List<Object> resultList = new ArrayList<Object>();

        // Rows are mapped in order; validation errors are only logged, so those beans are still
        // added.
        for (int i=0; i<dataset.getRowCount(); i++) {
            Object bean = mappingBean(dataset, list, clz, i, validate, callback);
            
            if (bean == null) {
                continue;
            }
            resultList.add(bean);
        }        
        
        return resultList;
    }    

    /**
     * dataset 값이 없을경우 사용자의  java domain bean 을 생성한다.
     * 
     * @param dataset dataset
     * @param clz 변환할 도메인 클래스
     * @param validate 데이터 검증 클래스
     * @return java domain object
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    private static Object emptyDatasetCreateBean(Dataset dataset, Class<?> clz,  ValidateWrapper validate) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // Class.forName goes through this class's loader, so clz must be visible to it and have an
        // accessible no-arg constructor.
        return Class.forName(clz.getName()).newInstance();
    }
    
    /**
     * dataset 생성
     * @param list
     * @return
     * @throws Exception
     */
    public static Dataset createDataset(List<?> list) throws Exception {
        return createDataset(list, null, null);
    }

    /**
     * dataset 생성
     * @param list
     * @param columnCallback
     * @param rowCallback
     * @return
     * @throws Exception
     */
    public static Dataset createDataset(List<?> list, DatasetAddColumnCallback columnCallback, DatasetAddRowCallback rowCallback) throws Exception {
        // The charset is set before the early returns, so even an empty result carries it.
        Dataset dataset = new Dataset();
        dataset.setCharset("utf-8");

        // A null or empty list gives a dataset with no columns and no rows.
        if (list == null) {
            return dataset;
        }

        if (list.size() == 0) {
            return dataset;
        }
        
        // Columns must exist before rows are added.
        addColumnInfo(dataset, list, columnCallback);

        for(Object obj : list) {
            addDatasetRow(dataset, obj, rowCallback);
        }
        return dataset;    
    }
    
    public static Dataset createDataset(Object obj) throws Exception {
        return createDataset(obj, null, null);
    }
    
    public static Dataset createDataset(Object obj, DatasetAddColumnCallback columnCallback, DatasetAddRowCallback rowCallback) throws Exception {
        Dataset dataset = new Dataset();
        dataset.setCharset("utf-8");
        
        // A null object gives a dataset with no columns.
        if (obj == null) {
            return dataset;
        }
        if (obj instanceof List) {
            return createDataset((List<?>) obj, columnCallback, rowCallback);
        }
        
        // Same order as the list version: columns, column callback, then the single row.
        ColumnInfoList columnInfoList =  addColumnInfo(dataset, obj);
        
        if (columnCallback != null) {
            columnCallback.process(null, columnInfoList);
        }
        
        addDatasetRow(dataset, obj, rowCallback);
        return dataset;
    }    
    



    /**
     * bean to dataset 컬럼 길이를 구한다.
     * @param field
     * @return
     */
    private static int getColumnLength(Field field) {
        // A field without ColumnInfo throws NullPointerException here; the length comes only from
        // the annotation.
        ColumnInfo columnInfo = field.getAnnotation(ColumnInfo.class);
        return columnInfo.length();
    }

    /**
     * bean to dataset type 을 구한다.
     * @return
     */
    private static short getColumnType(Field field) {
        // Must give the same code as getColumnType(Object) for the matching Java type, e.g. DOUBLE
        // and a Double value both give 4; any other annotation type gives 1.
        ColumnInfo columnInfo = field.getAnnotation(ColumnInfo.class);
        if (columnInfo.type().equals(ColumnType.DOUBLE)) {
            return 4;
        }
        
        if (columnInfo.type().equals(ColumnType.LONG)) {
            return 11;
        }
        
        if (columnInfo.type().equals(ColumnType.INT)) {
            return 2;
        }
                
        if (columnInfo.type().equals(ColumnType.DATE)) {
            return 8;
        }
        
        if (columnInfo.type().equals(ColumnType.BLOB)) {
            return 9;
        }
        
        return 1;
    }
    
    /**
     * 파라미터 데이터 타입을 구한다.
     * @param value
     * @return
     */
    private static short getColumnType(Object value) {        
        // Checked on the runtime class; null or any unlisted type, such as String or Float, falls
        // through to 1.
        if (value instanceof Long) {
            return 11;
        }
        
        if (value instanceof Integer) {
            return 2;
        }
                        
        if (value instanceof Double) {
            return 4;
        }
        
        if (value instanceof Date) {
            return 8;
        }
        
        if (value instanceof Blob) {
            return 9;
        }
            
        return 1;
    }    

    /**
     * bean 의 값을 가져온다. 
     * @param obj
     * @param field
     * @return
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private static Object getValue(Object obj, Field field) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class clz = obj.getClass();

        // The getter name is "get" plus the field name with its first letter upper-cased: userName
        // gives getUserName. isX getters are not looked for.
        String name = "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
        Method method = clz.getMethod(name);

        return method.invoke(obj);
    }    
    
    
    
    /**
     * dataset 로 부터 도메인 생성, 필드에 해당되는 method define 생성 
     * see MethodDefine
     * @param clz
     * @return
     * @throws Exception
     */
    private static List<MethodDefine> makeMethodDefine(Class<?> clz) throws Exception {
        // One entry per declared field; a dataset column id must equal the field name for that
        // field to be filled.
        List<MethodDefine> list = new ArrayList<MethodDefine>();
        
        // domain 의 멤버변수와 dataset의 컬럼이 동일해야한다.
        Field[] fields = clz.getDeclaredFields();

        for (Field f : fields) {
            Method m = ReflectUtil.getSetterMethod(clz, f);
            MethodDefine md = new MethodDefine(f.getName(), m, f.getType());

            list.add(md);
        }
        
        return list;
    }
    
    /**
     * dataset 에서 도메인으로 맵핑....데이터 검증
     * @param dataset
     * @param list
     * @param clz
     * @param rowIndex
     * @param validate
     * @param callback
     * @return
     * @throws Exception
     */
    private static Object mappingBean(Dataset dataset, List<MethodDefine> list, Class<?> clz, int rowIndex, ValidateWrapper validate, BeanCreateCallback callback) throws Exception {
        Object bean = Class.forName(clz.getName()).newInstance();
        Iterator<MethodDefine> it = list.iterator();

        while (it.hasNext()) {
            MethodDefine md = it.next();

            Object value = null;
            // A missing column leaves the field at its default and moves on to the next one.
            Variant vnt = dataset.getColumn(rowIndex, md.getName());

            if (vnt == null) {
                //컬럼의 이름을 못찾을경우 경우..

                if (log.isDebugEnabled()) {
                    log.warn(md.getName() + " 값을 dataset 에서 찾을 수 없습니다.");                    
                }
                
                continue;
            }


            // Only the declared types below are handled; wrapper types such as Integer or Long
            // match no branch and stay unset.
            if (md.getType().equals(int.class)) {
                value = StringUtil.convertToInt(vnt, 0);
                if (value != null) {
                    md.getMethod().invoke(bean, new Object[] {value});
                }
            }

            if (md.getType().equals(long.class)) {
                value = StringUtil.convertToLong(vnt, 0L);
                if (value != null) {
                    md.getMethod().invoke(bean, new Object[] {value});
                }
            }
            
            if (md.getType().equals(double.class)) {
                value = StringUtil.convertToDouble(vnt, 0.0);
                if (value != null) {
                    md.getMethod().invoke(bean, new Object[] {value});
                }
            }
            
            if (md.getType().equals(Date.class)) {
                
                String date = vnt.toString();
                // An 8-character value is read as a date only; any other length uses the longer
                // date-time pattern.
                if (date.length() == 8) {
                    value = DateUtil.getDate(date, "yyyyMMdd");
                }else {
                    value = DateUtil.getDate(date, "yyyyMMddHHmmss");    
                }

                
                if (value != null) {
                    md.getMethod().invoke(bean, new Object[] {value});
                }
            }

            if (md.getType().equals(byte[].class)) {
                value = vnt.toString().getBytes(); 
                if (value != null) {
                    md.getMethod().invoke(bean, new Object[] {value});
                }
            }
            
            // Empty strings are not set, so the field keeps whatever its constructor assigned.
            if (md.getType().equals(String.class)) {
                value = vnt.getString(); 
                if (value != null && !"".equals(value)) {
                    md.getMethod().invoke(bean, new Object[] {value});
                }
            }
            
        }

        //데이터를 검증한다.
        if (validate != null) {
            // Validation runs after all columns are set so the rules see the whole bean; rowIndex
            // ties any errors to this row.
            validate.setTarget(bean);
            
           Errors errors = validate.validate(rowIndex);
           // Errors are only logged; the bean is returned either way.
           if (errors != null) {
               if (errors.hasErrors()) {
                   //== for log, row type errors msg
                   log.error(validate);
               }
           }
        }
        
        
        //== 필요시 사용자 callback 에서 bean 을 변경한다.
        if (callback != null) {
            // The callback runs last, after validation, so any change it makes is not validated.
            callback.process(dataset, rowIndex, bean, validate);
        }
        
        return bean;
    }
    
    /**
     * 데이터셋의 컬럼에  bean 값을 넣는다.
     * @param dataset
     * @param row
     * @param field
     * @param value
     */
    private static void setDatasetColumn(Dataset dataset, int row, Field field, Object value) {
        // Casts follow the annotation type, so the getter must return a matching value; a null in
        // a LONG field throws NullPointerException on longValue(), while the other casts pass null
        // through.
        ColumnInfo columnInfo = field.getAnnotation(ColumnInfo.class);
        if (columnInfo.type().equals(ColumnType.DOUBLE)) {
            dataset.setColumn(row, field.getName(), (Double)value);
            return;
        }
        
        if (columnInfo.type().equals(ColumnType.DATE)) {
            dataset.setColumn(row, field.getName(), (Date)value);
            return;
        }
        
        if (columnInfo.type().equals(ColumnType.BLOB)) {
            dataset.setColumn(row, field.getName(), (byte[])value);
            return;
        }
        
        if (columnInfo.type().equals(ColumnType.INT)) {
            dataset.setColumn(row, field.getName(), (Integer)value);
            return;
        }

        if (columnInfo.type().equals(ColumnType.LONG)) {
            dataset.setColumn(row, field.getName(), ((Long)value).longValue());
            return;
        }        
        
        // Anything else is written as text, so a null value becomes the string "null".
        dataset.setColumn(row, field.getName(), String.valueOf(value));
        return;
    }
    
    /**
     * 데이터셋의 컬럼에  map 값을 넣는다.
     * @param dataset
     * @param row
     * @param key
     * @param value
     */
    public static void setDatasetColumn(Dataset dataset, int row, String key, Object value) {
        
        // Dispatch is by runtime type in the order Double, Date, byte[], Integer, Long; null or
        // any other type goes through String.valueOf, so null becomes "null".
        if (value instanceof Double) {
            dataset.setColumn(row, key, (Double)value);
            return;
        }
        
        if (value instanceof Date) {
            dataset.setColumn(row, key, (Date)value);
            return;
        }
        
        if (value instanceof byte[]) {
            dataset.setColumn(row, key, (byte[])value);
            return;
        }
        
        if (value instanceof Integer) {
            dataset.setColumn(row, key, (Integer)value);
            return;
        }

        if (value instanceof Long) {
            dataset.setColumn(row, key, ((Long)value).longValue());
            return;
        }                
        
        dataset.setColumn(row, key, String.valueOf(value));
        return;
    }       
    
    /**
     * bean validate to dataset 생성
     * @param errors
     * @return
     */
    public static Dataset createDataset(Errors errors) {
        Dataset dataset = new Dataset();
        dataset.setCharset("utf-8");

        if (errors == null) {
            return dataset;
        }
        
        if (!errors.hasErrors()) {
            return dataset;
        }
        
        // Fixed three-column layout: row index, field name, message.
        dataset.addColumn("row", (short) 2, 255);
        dataset.addColumn("fieldName", (short) 1, 255);
        dataset.addColumn("errorMsg", (short) 1, 255);
        
        List<?> list = errors.getAllErrors();
        Iterator<?> it = list.iterator();
        
        while (it.hasNext()) {
            FieldError fieldError = (FieldError)it.next();
            // The error code must start with the row number and a dot: "3.required" gives row 3,
            // and a code not starting with a number throws NumberFormatException.
            String[] codes = fieldError.getCode().split("[.]");
            int row = dataset.appendRow();
            
            setDatasetColumn(dataset, row, "row", new Integer(codes[0]));
            setDatasetColumn(dataset, row, "fieldName", fieldError.getField());
            setDatasetColumn(dataset, row, "errorMsg", fieldError.getDefaultMessage());
            
        }
        
        return dataset;
    }
    
    
    /**
     * bean validate to dataset 생성
     * @param dataset
     * @param errors
     * @return
     */
    private static Dataset createDataset(Dataset dataset, Errors errors) {
        if (dataset == null) {
            dataset = new Dataset();
            dataset.setCharset("utf-8");
        }
        
        if (errors == null) {
            return dataset;
        }
        
        if (!errors.hasErrors()) {
            return dataset;
        }
        
        // Columns are added only while column 0 has no id, so repeated calls from
        // createErrorsDataset append to one shared three-column dataset.
        String id = dataset.getColumnId(0);
        if (id == null || "".equals(id)) {
            dataset.addColumn("row", (short) 2, 255);
            dataset.addColumn("fieldName", (short) 1, 255);
            dataset.addColumn("errorMsg", (short) 1, 255);
        }
        
        List<?> list = errors.getAllErrors();
        Iterator<?> it = list.iterator();
        
        while (it.hasNext()) {
            FieldError fieldError = (FieldError)it.next();
            String[] codes = fieldError.getCode().split("[.]");
            int row = dataset.appendRow();
            setDatasetColumn(dataset, row, "row", new Integer(codes[0]));
            setDatasetColumn(dataset, row, "fieldName", fieldError.getField());
            setDatasetColumn(dataset, row, "errorMsg", fieldError.getDefaultMessage());
            
        }
        
        return dataset;
    }

    /**
     * bean validate to dataset 생성 list
     * @param errorList
     * @return
     */
    public static Dataset createErrorsDataset(List<?> errorList) {
        // Starts from null so the first Errors creates the dataset; an empty list returns null,
        // not an empty dataset. Every element must be an Errors.
        Dataset dataset = null;
        Iterator<?> it = errorList.iterator();
        while (it.hasNext()) {
            Errors errors = (Errors)it.next();
            dataset = createDataset(dataset, errors);
        }
        
        return dataset;
    }

    
    /**
     * database 컬럼이름을 java 필드 이름으로 생성한다
     * @param name
     * @param isFirstUpperCase
     * @param reserveText
     * @return
     */
    public static String columnNameGenerator(String name, boolean isFirstUpperCase, String reserveText) {
        // Lower-cases the name, strips reserved prefixes, then camel-cases at underscores:
        // "TB_USER_NAME" with reserveText "tb_" gives "userName", or "UserName" when
        // isFirstUpperCase is set.
        String temp = name.toLowerCase();
        
        if (reserveText == null || "".equals(reserveText)) {
            return nameGenerator(temp, isFirstUpperCase);
        }

        // Prefixes are removed one after another in list order, so one removal can expose the next
        // prefix.
        String[] reserved = reserveText.toLowerCase().split(",");
        
        for (int i=0; i<reserved.length; i++) {
            temp = replaceReserved(temp, reserved[i]);
        }        
        
        return nameGenerator(temp, isFirstUpperCase);
    }
    
    /**
     * 이름 생성
     * @param temp
     * @param isFirstUpperCase
     * @return
     */
    private static String nameGenerator(String temp, boolean isFirstUpperCase) {
        StringBuffer convertName = new StringBuffer();
        
        char[] c = temp.toCharArray();
        // isUpper applies only to the next character written and then resets.
        boolean isUpper = isFirstUpperCase;

        for (int i = 0; i < c.length; i++) {

            if (c[i] == '_') {
                isUpper = true;
                // Skips the underscore itself; with two in a row the second is copied unchanged,
                // so "a__b" gives "a_b".
                i++;
            }
            
            // Stops when the skipped underscore was the last character, so a trailing underscore
            // is simply dropped.
            if (i >= c.length) {
                break;
            }

            if (isUpper) {
                convertName.append((String.valueOf(c[i]).toUpperCase()));
            } else {
                convertName.append(c[i]);
            }

            isUpper = false;
        }
        
        return convertName.toString();
    }
    /**
     * 이름 맨 앞에 prefix 로 오면 문자열을 삭제한다.
     * @param temp 입력 이름
     * @param reserved 삭제할 prefix
     * @return
     */
    private static String replaceReserved(String temp, String reserved) {
        // Removes reserved only when the name starts with it.
        if (temp.indexOf(reserved) == 0) {
            temp = temp.replaceFirst(reserved, "");            
        }
        
        return temp;
    }    
    
}
