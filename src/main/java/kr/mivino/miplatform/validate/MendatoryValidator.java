/*
 * Rejects each field whose ColumnInfo marks it mandatory when its getter returns null or an empty
 * string, with the code "row.field.required". Fields ignored for Mendatory are skipped. A field
 * without ColumnInfo throws NullPointerException. The row number comes from casting the Errors to
 * RowBindException.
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
 * 필수 값 체크를 위한 Validator
 */
public class MendatoryValidator extends ValidatorWarpper {

	@Override
	public void validate(Object target, Errors errors) {
		Class<?> clz = target.getClass();
		for (Field field : target.getClass().getDeclaredFields()) {

			// 변환 제외
			if(isIgnore(field.getName(), ValidateType.Mendatory)) { continue; }

			ColumnInfo columnInfo = field.getAnnotation(ColumnInfo.class);
			if (columnInfo == null) { throw new NullPointerException(field + " 의 ColumnInfo 가 정의되지 않았습니다."); }

			// 필수 값인 경우만 체크
			if(columnInfo.mendatory()) {
				String fieldName = field.getName();
				int row = ((RowBindException) errors).getRow();

				try {
					Method method = ReflectUtil.getGetterMethod(clz, field);
					// Only null and "" count as missing, so a blank " " or a primitive 0 passes.
					Object value = method.invoke(target);
					if(value == null || "".equals(value)) {
						errors.rejectValue(fieldName, row + "." + fieldName + ".required", "필수 입력값입니다.");
					}
				} catch (Exception e) {
					// A getter that cannot be found or invoked is reported as a missing value.
					errors.rejectValue(fieldName, row + "." + fieldName + ".required", "필수 입력값입니다.");
				}
			}

		}
	}

}
