package kr.mivino.miplatform.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.beans.factory.annotation.Qualifier;

/**
 * DB 컬럼정보를 mapping.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface ColumnInfo {
	/***
	 * 필드 길이값
	 */
	int length() default 0;
	/**
	 * 필드 타입
	 */
	ColumnType type() default ColumnType.STRING;
	
	/***
	 * 필드의 디폴트 값
	 */
	String defaultValue() default "";
	
	/**
	 * 이 프로퍼티에 지정된 값이 있어야함.
	 * 클라이언트에서 null 여부 검증해야함.
	 */
	boolean mendatory() default false;
	/**
	 * 서버단에서 null 여부 검증해야함.
	 */
	boolean notNull() default false;

}
