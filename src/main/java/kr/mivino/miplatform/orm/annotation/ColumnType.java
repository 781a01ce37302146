package kr.mivino.miplatform.orm.annotation;

/**
 * 컬럼 코드를 정의하기 위한 코드 클래스
 */
public enum ColumnType {
	//문자열
	STRING,
	//INT 타입으로
	INT,
	/**
	 * ColumnInfo.type() defaults to STRING when none of these is chosen.
	 */
	DOUBLE,
	CLOB, BLOB,
	BYTE, BYTES, DATE, FLOAT, LONG,
	OBJECT, REF, SHORT,  URL,
	LIST
}
