package kr.mivino.miplatform.bind.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.beans.factory.annotation.Qualifier;

/**
 * MiPlatformResponse 를 파라미터로 받기 위한 annotation.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface MiPlatformResponseWrapper {

	/***
	 * MiPlatformResponse 인코딩 type
	 */
	int type() default 3;
	
	/**
	 * MiPlatformResponse 인코딩 encode
	 */
	String encode() default "utf-8";
	
}
