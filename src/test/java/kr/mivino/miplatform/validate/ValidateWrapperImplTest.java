/*
 * Tests ValidateWrapperImpl against User's ColumnInfo rules. One wrapper is retargeted and
 * validated per row while it keeps every row's errors. A type mask or per-field ignore masks
 * choose which rules run. Codes are compared as sorted sets, so the order of errors does not
 * matter.
 */
package kr.mivino.miplatform.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import kr.mivino.miplatform.User;
import kr.mivino.miplatform.validate.support.ValidateWrapperImpl;

import org.junit.Test;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;

public class ValidateWrapperImplTest {

	private static Set<String> codes(Errors errors) {
		Set<String> codes = new TreeSet<String>();
		for (ObjectError error : errors.getAllErrors()) {
			codes.add(error.getCode());
		}
		return codes;
	}

	private static Set<String> set(String... codes) {
		return new TreeSet<String>(Arrays.asList(codes));
	}

	@Test
	public void validatesRowsAndKeepsTheirErrors() throws Exception {
		ValidateWrapperImpl validate = new ValidateWrapperImpl();
		validate.setTarget(new User("", 30, null));
		// An empty name fails required and a null birth fails notNull; a valid age adds nothing.
		assertEquals(set("0.birth.notNull", "0.name.required"), codes(validate.validate(0)));
		validate.setTarget(new User("toolong", 1234, new Date()));
		// Age 1234 has four digits against length 3, and toolong has seven characters against 5.
		assertEquals(set("1.age.maxLength", "1.name.maxLength"), codes(validate.validate(1)));
		validate.setTarget(new User("kim", 1, new Date()));
		// A row without errors returns null, not an empty Errors.
		assertNull(validate.validate(2));
		assertFalse(validate.hasCurrentErrors());

		assertTrue(validate.hasErrors());
		// Errors accumulate across rows: two from row 0 plus two from row 1.
		assertEquals(4, validate.getAllErrors().getErrorCount());
		assertEquals(set("1.age.maxLength", "1.name.maxLength"), codes(validate.getErrors(1)));
		assertNull(validate.getErrors(2));
		// toString lists each error as [Class.field]=message, with a carriage return after each.
		assertTrue(validate.toString(), validate.toString().startsWith("[User.name]=필수 입력값입니다.\r"));
		try {
			validate.exception();
			fail();
		} catch (ValidateException e) {
		}
	}

	@Test
	public void typeMaskChoosesRulesAndIgnoredFieldsSkipThem() {
		User user = new User("", 1234, null);
		assertEquals(set("0.age.maxLength", "0.name.required"),
				codes(new ValidateWrapperImpl(user, ValidateType.Mendatory | ValidateType.MaxLength).validate()));

		ValidateWrapperImpl validate = new ValidateWrapperImpl(user);
		validate.addIgnoreField("name", ValidateType.Mendatory);
		validate.addIgnoreField("birth", ValidateType.NotNull | ValidateType.MaxLength);
		validate.addIgnoreField("age", 0);
		// Age's ignore mask of 0 skips nothing, so its maxLength remains, while name and birth
		// have their failing rules ignored.
		assertEquals(set("0.age.maxLength"), codes(validate.validate()));
	}
}
