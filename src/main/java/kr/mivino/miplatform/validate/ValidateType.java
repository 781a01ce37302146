package kr.mivino.miplatform.validate;

/**
 * Each value is a distinct bit, so types can be OR-ed together, e.g. Mendatory | MaxLength = 5.
 */
public class ValidateType {
	/** 필수값 체크를 위한 Validator **/
	public static final int Mendatory	= 0x1;
	/** NotNull 을 체크하기 위한 Validator **/
	public static final int NotNull		= 0x2;
	/** 문자열 길이 체크를 위한 Validator **/
	public static final int MaxLength 	= 0x4;
}
