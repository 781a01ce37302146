/*
 * Converts between Date and text with SimpleDateFormat patterns; parsing is strict and must use
 * the whole string, while formatting is a single call.
 */
package kr.mivino.miplatform.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date Util
 */
public class DateUtil {

	/**
	 * 문자열 전체가 pattern 에 맞을 때만 날짜로 바꾼다. null 이나 빈 문자열은 null.
	 */
	public static Date getDate(String text, String pattern) throws ParseException {
		if (text == null || "".equals(text)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects out-of-range fields, such as month 13, instead of rolling
		// them over into the next year.
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		// parse with a ParsePosition returns null instead of throwing and stops at the first
		// unmatched character, so the index check catches trailing text, for example 8 digits plus
		// an extra letter against yyyyMMdd.
		if (date == null || position.getIndex() != text.length()) {
			throw new ParseException(text + " 은 " + pattern + " 형식이 아닙니다.", position.getIndex());
		}
		return date;
	}

	public static String getDateString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
