/*
 * Exercises MiPlatformUtil's conversions between platform Datasets, annotated beans, maps and
 * validation errors, plus its column-name generator. A shared three-column users dataset with two
 * rows feeds the bean tests. The other tests build their own inputs, a BLOB bean, maps with column
 * and row callbacks, and Errors from ValidateWrapperImpl, to pin down row selection, defaults,
 * error codes and callback order.
 */
package kr.mivino.miplatform.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tobesoft.platform.data.Dataset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.mivino.miplatform.User;
import kr.mivino.miplatform.orm.annotation.ColumnInfo;
import kr.mivino.miplatform.orm.annotation.ColumnType;
import kr.mivino.miplatform.validate.support.ValidateWrapperImpl;

import org.junit.Test;
import org.springframework.validation.Errors;

public class MiPlatformUtilTest {

	/** name, age, birth: kim 30 with a date-time, lee 40 with a date. */
	private static Dataset users() {
		Dataset ds = new Dataset();
		ds.addColumn("name", (short) 1, 5);
		ds.addColumn("age", (short) 2, 3);
		ds.addColumn("birth", (short) 1, 14);
		// appendRow returns the new row's index, which the following setColumn calls fill.
		int row = ds.appendRow();
		ds.setColumn(row, "name", "kim");
		ds.setColumn(row, "age", "30");
		ds.setColumn(row, "birth", "20241231235959");
		row = ds.appendRow();
		ds.setColumn(row, "name", "lee");
		ds.setColumn(row, "age", "40");
		// This birth is date-only while the first is a date-time, so binding must accept both
		// lengths.
		ds.setColumn(row, "birth", "20240101");
		return ds;
	}

	@Test
	public void convertsRowsToBeansAndBack() throws Exception {
		List<?> beans = MiPlatformUtil.createBeanList(users(), User.class);
		assertEquals(2, beans.size());
		User kim = (User) beans.get(0);
		assertEquals("kim", kim.getName());
		assertEquals(30, kim.getAge());
		// The 14-digit text binds as date and time, the 8-digit one as that date at midnight.
		assertEquals(DateUtil.getDate("20241231235959", "yyyyMMddHHmmss"), kim.getBirth());
		assertEquals(DateUtil.getDate("20240101", "yyyyMMdd"), ((User) beans.get(1)).getBirth());

		// Converting back gives typed columns from the ColumnInfo annotations: INT for age and
		// DATE for birth.
		Dataset ds = MiPlatformUtil.createDataset(beans);
		assertEquals(2, ds.getRowCount());
		assertEquals("lee", ds.getColumn(1, "name").toString());
		// The DATE column is written back in the 14-digit form.
		assertEquals("20241231235959", ds.getColumn(0, "birth").toString());
		assertEquals("INT", ds.getColumnInfo(1).getColumnTypeStr());
		assertEquals("DATE", ds.getColumnInfo(2).getColumnTypeStr());
	}

	public static class Photo {
		@ColumnInfo(type = ColumnType.BLOB, length = 10)
		private byte[] image;

		public byte[] getImage() {
			return image;
		}

		public void setImage(byte[] image) {
			this.image = image;
		}
	}

	@Test
	public void readsBlobFieldsBackAsTheirBytes() throws Exception {
		Photo photo = new Photo();
		photo.setImage("hello".getBytes());
		// A round trip through a one-row dataset, so the BLOB bytes must come back unchanged.
		Photo back = (Photo) MiPlatformUtil.createBean(MiPlatformUtil.createDataset(photo), Photo.class);
		assertArrayEquals("hello".getBytes(), back.getImage());
	}

	@Test
	public void createBeanTakesOneRowOrTheGivenRow() throws Exception {
		// Without a row index createBean needs exactly one row; here two rows give null, and so
		// does an empty dataset.
		assertNull(MiPlatformUtil.createBean(users(), User.class));
		assertEquals("lee", ((User) MiPlatformUtil.createBean(users(), User.class, 1)).getName());
		// Index 2 is past the end of a two-row dataset, so the result is null rather than an
		// exception.
		assertNull(MiPlatformUtil.createBean(users(), User.class, 2));
		assertNull(MiPlatformUtil.createBean(new Dataset(), User.class));

		Dataset one = new Dataset();
		one.addColumn("name", (short) 1, 5);
		one.setColumn(one.appendRow(), "name", "park");
		User park = (User) MiPlatformUtil.createBean(one, User.class);
		assertEquals("park", park.getName());
		// columns the dataset lacks leave the fields at their defaults
		assertEquals(0, park.getAge());
		assertNull(park.getBirth());

		// The callback runs after row 1 is bound, so its setAge(row * 100) replaces age 40 with
		// 100.
		User called = (User) MiPlatformUtil.createBean(users(), User.class, 1, (dataset, row, bean, validate) -> ((User) bean).setAge(row * 100));
		assertEquals(100, called.getAge());
	}

	@Test
	public void validatesEachRowAndStillReturnsItsBean() throws Exception {
		Dataset ds = users();
		// toolong has 7 characters, over name's length of 5.
		ds.setColumn(1, "name", "toolong");
		ValidateWrapperImpl validate = new ValidateWrapperImpl();
		// Both rows still become beans; the failure is only recorded in validate.
		assertEquals(2, MiPlatformUtil.createBeanList(ds, User.class, validate).size());
		// Codes follow row.field.rule, here row 1, field name, rule maxLength.
		assertEquals("1.name.maxLength", validate.getAllErrors().getFieldError().getCode());

		// Errors become a dataset that carries each error's row number and field name as columns.
		Dataset errors = MiPlatformUtil.createDataset(validate.getAllErrors());
		assertEquals("1", errors.getColumn(0, "row").toString());
		assertEquals("name", errors.getColumn(0, "fieldName").toString());
	}

	@Test
	public void createsDatasetsFromMapsWithCallbacks() throws Exception {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("code", "A");
		map.put("count", 3);
		List<String> seen = new ArrayList<String>();
		// Count's Integer value makes the second column INT; the row callback sees each map's
		// values.
		Dataset ds = MiPlatformUtil.createDataset(Arrays.asList(map, map),
				(name, columns) -> seen.add(columns.get(1).getColumnID() + ":" + columns.get(1).getColumnTypeStr()),
				(name, row) -> seen.add(row.get("code") + "," + row.get("count")));
		// One column call, then one call per row, in that order.
		assertEquals(Arrays.asList("count:INT", "A,3", "A,3"), seen);
		assertEquals(2, ds.getRowCount());
		// An empty list yields a dataset with no columns, not null.
		assertEquals(0, MiPlatformUtil.createDataset(new ArrayList<Object>()).getColumnCount());
	}

	@Test
	public void mergesErrorsOfSeveralValidationsIntoOneDataset() throws Exception {
		List<Errors> list = new ArrayList<Errors>();
		for (int row = 0; row < 2; row++) {
			// An empty name and a null birth give two errors per target, required and notNull.
			ValidateWrapperImpl validate = new ValidateWrapperImpl(new User("", 1, null));
			list.add(validate.validate(row));
		}
		Dataset ds = MiPlatformUtil.createErrorsDataset(list);
		assertEquals(3, ds.getColumnCount());
		// Two validations with two errors each give four rows; the last comes from the second
		// validation, so its row is 1.
		assertEquals(4, ds.getRowCount());
		assertEquals("1", ds.getColumn(3, "row").toString());
		// Unlike createDataset, an empty error list yields null.
		assertNull(MiPlatformUtil.createErrorsDataset(new ArrayList<Errors>()));
	}

	@Test
	public void generatesColumnNames() {
		// The tb_ prefix matches regardless of case; the remaining underscore-separated words are
		// camel-cased, lower first unless the flag is true.
		assertEquals("userName", MiPlatformUtil.columnNameGenerator("TB_USER_NAME", false, "tb_"));
		assertEquals("UserName", MiPlatformUtil.columnNameGenerator("TB_USER_NAME", true, "tb_"));
		// With no prefix, TB stays as the first word.
		assertEquals("tbUserName", MiPlatformUtil.columnNameGenerator("TB_USER_NAME", false, null));
		// prefixes are stripped in list order, so one removal can expose the next
		assertEquals("code", MiPlatformUtil.columnNameGenerator("P_S_CODE", false, "P_,S_"));
		// A trailing underscore adds nothing, and an empty prefix list strips nothing.
		assertEquals("aB", MiPlatformUtil.columnNameGenerator("A_B_", false, ""));
	}
}
