/*
 * Reads each field declared on the target's own class through its getter, and rejects it when the
 * value's text form is longer than the length in its ColumnInfo annotation. Fields ignored for
 * MaxLength are skipped, and null, empty-string and Date values pass. The Errors must be a
 * RowBindException, whose row number starts each error code.
 */
package kr.mivino.miplatform.validate;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

import kr.mivino.miplatform.orm.annotation.ColumnInfo;
import kr.mivino.miplatform.util.ReflectUtil;
import kr.mivino.miplatform.validate.support.RowBindException;
import kr.mivino.miplatform.validate.support.ValidatorWarpper;

import org.springframework.validation.Errors;

/**
 * 최대 길이 체크 Validator
 */
public class MaxLengthValidator extends ValidatorWarpper {

	@Override
	public void validate(Object target, Errors errors) {
		Class<?> clz = target.getClass();
		for (Field field : target.getClass().getDeclaredFields()) {

			// 변환 제외
			if(isIgnore(field.getName(), ValidateType.MaxLength)) { continue; }

			ColumnInfo columnInfo = field.getAnnotation(ColumnInfo.class);
			// A field without ColumnInfo stops the whole validation rather than being skipped.
			if (columnInfo == null) { throw new NullPointerException(field + " 의 ColumnInfo 가 정의되지 않았습니다."); }

			int maxLength = columnInfo.length();
			String fieldName = field.getName();
			int row = ((RowBindException) errors).getRow();

			try {
				Method method = ReflectUtil.getGetterMethod(clz, field);
				Object value = method.invoke(target);
				if(value == null || "".equals(value)) { continue; }

				if(field.getType().equals(Date.class)) {
					continue;
				}

				// For example, Integer 12345 becomes "12345", five characters, which is rejected
				// when the length is 4.
				String val = String.valueOf(value);
				if(val.length() > maxLength) {
					errors.rejectValue(fieldName, row + "." + fieldName + ".maxLength", "최대 길이를 초과 하였습니다. (최대 : " + maxLength + ")");
				}
			} catch (Exception e) {
				// A getter that cannot be found or invoked is reported as a max-length error.
				errors.rejectValue(fieldName, row + "." + fieldName + ".maxLength", "최대 길이를 초과 하였습니다. (최대 : " + maxLength + ")");
			}

		}
	}

}
