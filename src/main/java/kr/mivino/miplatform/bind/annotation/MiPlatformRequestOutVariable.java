package kr.mivino.miplatform.bind.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Marks a parameter that receives a new VariableList or OutVariableList, preset with ErrorCode "0"
 * and an empty ErrorMsg.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface MiPlatformRequestOutVariable {

	/***
	 * 필드별로 지정할때 사용하는 프로퍼티
	 * @return
	 */
	String value() default "";	
	
	/**
	 * 이 프로퍼티에 지정된 값이 있어야함.
	 * @return
	 */
	boolean required() default true;
	
}
