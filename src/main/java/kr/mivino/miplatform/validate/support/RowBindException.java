package kr.mivino.miplatform.validate.support;

import org.springframework.validation.BindException;

/**
 * 검증하는 dataset 의 row 를 기억하는 BindException. Validator 는 에러 코드를 row.field.rule 로 만든다.
 */
public class RowBindException extends BindException {

	private static final long serialVersionUID = 1L;

	private int row;

	public RowBindException(Object target, String objectName) {
		super(target, objectName);
	}

	public RowBindException(Object target, String objectName, int row) {
		super(target, objectName);
		this.row = row;
	}

	public int getRow() {
		return row;
	}
}
