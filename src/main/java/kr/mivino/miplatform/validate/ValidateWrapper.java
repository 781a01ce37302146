package kr.mivino.miplatform.validate;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Validator 들을 묶어 검증을 실행한다
 */
public interface ValidateWrapper {

	/**
	 * 검증 작업 실행
	 * 
	 * @return
	 */
	public Errors validate();

	/**
	 * 검증 작업 실행
	 * 
	 * @param validateType
	 * @return
	 */
	public Errors validate(int validateType);

	/**
	 * 검증 오브젝트 추가
	 * 
	 * @param validator
	 */
	public void addValidator(Validator validator);

	/**
	 * Validator 의 Target 을 세팅한다
	 * 
	 * @param target
	 */
	public void setTarget(Object target);
	
	/**
	 * 전체 Error 를 반환
	 * 
	 * @return
	 */
	public Errors getAllErrors();

	/**
	 * toString
	 * 
	 * @return
	 */
	public String toString();

	/**
	 * 에러가 있으면 true
	 * 
	 * @return
	 */
	public boolean hasErrors();
	
	/**
	 * 무시 하는 Field 를 정의한다
	 * 
	 * @param field Column 의 name
	 */
	public void addIgnoreField(String field, int modifier);
	
	/**
	 * 현재 Validator 의 Error 를 가져온다
	 * 
	 * @return
	 */
	public Errors getCurrentErrors();
	
	/**
	 * 성공, 실패 유무
	 * 
	 * @return
	 */
	public boolean hasCurrentErrors();

	/**
	 * Operator 에 해당하는 Error 를 반환한다.
	 * 
	 * @param operator
	 * @return
	 */
	Errors getErrors(int operator);

	/**
	 * Exception
	 * 
	 * @throws ValidateException
	 */
	public void exception() throws ValidateException;
}
