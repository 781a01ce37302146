package kr.mivino.miplatform.util;

/**
 * String Util
 */
public class StringUtil {

	/**
	 * <p>Object -> String
	 * <p>변활하고 변활 값이 없으면 기본 값을 리턴한다
	 * 
	 * @param parameter
	 * @param defValue
	 * @return
	 */
	public static String convertToString(Object parameter, String defValue) {
		// Any other object goes through String.valueOf and then the String overload, which trims
		// it.
		if (parameter == null || "".equals(parameter)) {
			return defValue;
		}
		return convertToString(String.valueOf(parameter), defValue);
	}

	/**
	 * <p>String -> String
	 * <p>변활하고 변활 값이 없으면 기본 값을 리턴한다
	 * 
	 * @param parameter
	 * @param defValue
	 * @return
	 */
	public static String convertToString(String parameter, String defValue) {
		if (parameter == null || "".equals(parameter)) {
			return defValue;
		}
		// Only surrounding whitespace is removed. A whitespace-only value becomes "", not
		// defValue.
		return parameter.trim();
	}

	/**
	 * <p>Object -> int
	 * <p>형변환하고 변활 값이 없으면 기본 값을 리턴한다
	 * 
	 * @param parameter
	 * @param defValue
	 * @return
	 */
	public static int convertToInt (Object parameter, int defValue) {
		// The "" check matches only a real empty String; other objects are converted with
		// String.valueOf first.
		if (parameter == null || "".equals(parameter)) {
			return defValue;
		}
		return convertToInt(String.valueOf(parameter), defValue);
	}

	/**
	 * <p>String -> int
	 * <p>변활하고 변활 값이 없으면 기본 값을 리턴한다
	 * 
	 * @param parameter
	 * @param defValue
	 * @return
	 */
	public static int convertToInt (String parameter, int defValue) {
		// The value is trimmed before parsing, so " 42 " yields 42. Text that fails to parse
		// returns defValue instead of throwing, such as "4.2", "   " or a number beyond int range.
		if (parameter == null || "".equals(parameter)) {
			return defValue;
		}
		try {
			return Integer.parseInt(parameter.trim());
		} catch (NumberFormatException nfe) {
			return defValue;
		} 
	}
	
	/**
	 * <p>Object -> double
	 * <p>변활하고 변활 값이 없으면 기본 값을 리턴한다
	 * 
	 * @param parameter
	 * @param defValue
	 * @return
	 */
	public static double convertToDouble (Object parameter, double defValue) {
		if (parameter == null || "".equals(parameter)) {
			return defValue;
		}
		return convertToDouble(String.valueOf(parameter), defValue);
	}
	
	/**
	 * <p>String -> double
	 * <p>변활하고 변활 값이 없으면 기본 값을 리턴한다
	 * 
	 * @param parameter
	 * @param defValue
	 * @return
	 */
	public static double convertToDouble (String parameter, double defValue) {
		// Same rule for double: " 1.5 " yields 1.5, and unparsable text returns defValue.
		if (parameter == null || "".equals(parameter)) {
			return defValue;
		}
		try {
			return Double.parseDouble(parameter.trim());
		} catch (NumberFormatException nfe) {
			return defValue;
		} 
	}

	/**
	 * <p>Object -> long
	 * <p>변활하고 변활 값이 없으면 기본 값을 리턴한다
	 * 
	 * @param parameter
	 * @param defValue
	 * @return
	 */
	public static long convertToLong (Object parameter, long defValue) {
		if (parameter == null || "".equals(parameter)) {
			return defValue;
		}
		return convertToLong(String.valueOf(parameter), defValue);
	}
	
	/**
	* <p>String -> long
	* <p>변활하고 변활 값이 없으면 기본 값을 리턴한다
	* 
	* @param parameter
	* @param defValue
	* @return
	*/
	public static long convertToLong (String parameter, long defValue) {
		// Values outside long range, such as "9223372036854775808", fail to parse and return
		// defValue.
		if (parameter == null || "".equals(parameter)) {
			return defValue;
		}
		try {
			return Long.parseLong(parameter.trim());
		} catch (NumberFormatException nfe) {
			return defValue;
		} 
	}
	
	/**
	 * <p>Object -> float
	 * <p>변활하고 변활 값이 없으면 기본 값을 리턴한다
	 * 
	 * @param parameter
	 * @param defValue
	 * @return
	 */
	public static float convertToFloat (Object parameter, float defValue) {
		if (parameter == null || "".equals(parameter)) {
			return defValue;
		}
		return convertToFloat(String.valueOf(parameter), defValue);
	}
	
	/**
	* <p>String -> float
	* <p>변활하고 변활 값이 없으면 기본 값을 리턴한다
	* 
	* @param parameter
	* @param defValue
	* @return
	*/
	public static float convertToFloat (String parameter, float defValue) {
		// Trimmed like the others; unparsable text returns defValue rather than throwing.
		if (parameter == null || "".equals(parameter)) {
			return defValue;
		}
		try {
			return Float.parseFloat(parameter.trim());
		} catch (NumberFormatException nfe) {
			return defValue;
		} 
	}
	
}
