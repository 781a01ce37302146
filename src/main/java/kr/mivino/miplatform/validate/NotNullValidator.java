/*
 * Makes the same empty check as the mandatory validator, with the code "row.field.notNull", but
 * only for fields marked notNull and not mandatory. A field with both flags therefore gets only
 * the required error from the mandatory check. Fields ignored for NotNull are skipped. The Errors
 * must be a RowBindException.
 */
package kr.mivino.miplatform.validate;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kr.mivino.miplatform.orm.annotation.ColumnInfo;
import kr.mivino.miplatform.util.ReflectUtil;
import kr.mivino.miplatform.validate.support.RowBindException;
import kr.mivino.miplatform.validate.support.ValidatorWarpper;

import org.springframework.validation.Errors;

/**
 * NotNull Validator
 */
public class NotNullValidator extends ValidatorWarpper {

	@Override
	public void validate(Object target, Errors errors) {
		Class<?> clz = target.getClass();
		for (Field field : target.getClass().getDeclaredFields()) {

			// 변환 제외
			if(isIgnore(field.getName(), ValidateType.NotNull)) { continue; }

			ColumnInfo columnInfo = field.getAnnotation(ColumnInfo.class);
			if (columnInfo == null) { throw new NullPointerException(field + " 의 ColumnInfo 가 정의되지 않았습니다."); }

			// mendatory가 아닌 경우만 체크
			if(columnInfo.notNull() && !columnInfo.mendatory()) {
				String fieldName = field.getName();
				int row = ((RowBindException) errors).getRow();

				try {
					Method method = ReflectUtil.getGetterMethod(clz, field);
					Object value = method.invoke(target);
					// Only null and "" fail, so a whitespace string passes.
					if(value == null || "".equals(value)) {
						errors.rejectValue(fieldName, row + "." + fieldName + ".notNull", "빈 값을 입력 할 수 없습니다.");
					}
				} catch (Exception e) {
					// A getter that cannot be found or invoked is reported as an empty value.
					errors.rejectValue(fieldName, row + "." + fieldName + ".notNull", "빈 값을 입력 할 수 없습니다.");
				}
			}

		}
	}

}
