package kr.mivino.miplatform.validate;

import java.util.Map;

import org.springframework.validation.Validator;

/**
 * 데이터 validate 를 위한 Bean
 * 
 * Beam 으로 생성된 Bean 의 Value 값을 Validate 한다.
 */
public interface BeanValidator extends Validator {
	/**
	 * Field names in this map are the fields an implementing validator may skip.
	 */
	public void setIgnore(Map<String, Integer> ignore);
}
