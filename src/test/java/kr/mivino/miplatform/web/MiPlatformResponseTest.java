/*
 * Writes replies through MiPlatformResponse and MiPlatformStringResponse into a mock HTTP response
 * and compares them with expected text files or fragments. A mixed OutDatasetList of a raw
 * Dataset, a bean list, a map and a single bean, plus optionally a ready record string, is sent as
 * XML, CSV and the library's dataset format. Further tests stream CSV in parts, send the column
 * layout only, and turn validation Errors or explicit codes into ErrorCode and ErrorMsg.
 */
package kr.mivino.miplatform.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tobesoft.platform.data.Dataset;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.mivino.miplatform.User;
import kr.mivino.miplatform.data.OutDatasetList;
import kr.mivino.miplatform.orm.ibatis.support.CVSRowHandler;
import kr.mivino.miplatform.data.OutVariableList;
import kr.mivino.miplatform.util.DateUtil;
import kr.mivino.miplatform.util.JUnitUtil;
import kr.mivino.miplatform.util.MiPlatformConstants;
import kr.mivino.miplatform.validate.support.ValidateWrapperImpl;
import kr.mivino.miplatform.web.support.MiPlatformStringResponse;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.validation.Errors;

public class MiPlatformResponseTest {

	/**
	 * Tests that write a second reply replace this field first, so each check sees only its own
	 * output.
	 */
	private MockHttpServletResponse http = new MockHttpServletResponse();

	private static Date birth() throws Exception {
		return DateUtil.getDate("20241231235959", "yyyyMMddHHmmss");
	}

	private static OutVariableList variables() {
		OutVariableList variables = new OutVariableList();
		variables.add("ErrorCode", "0");
		variables.add("ErrorMsg", "");
		return variables;
	}

	/** A Dataset, a List of beans, a Map and a bean; a ready String too where withString. */
	private static OutDatasetList datasets(boolean withString) throws Exception {
		Dataset ds = new Dataset();
		ds.addColumn("code", (short) 1, 10);
		// The value holds <, quotes and a comma so that each format's escaping shows in the
		// expected files.
		ds.setColumn(ds.appendRow(), "code", "a<\"b\",c");
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Upper-case keys with the CUST_ prefix give the reserved-word setting in the XML test
		// something to act on.
		map.put("CUST_NO", 1);
		map.put("AMOUNT", new BigDecimal("2.5"));
		OutDatasetList datasets = new OutDatasetList();
		datasets.add("ds", ds);
		datasets.add("users", Arrays.asList(new User("kim", 30, birth()), new User("lee", 40, null)));
		datasets.add("map", map);
		datasets.add("bean", new User("park", 20, birth()));
		// Only the XML test sends this ready record text.
		if (withString) datasets.add("str", "<record><x>1</x></record>");
		return datasets;
	}

	private void assertReply(String result) throws Exception {
		// Expected replies are classpath files named after the case.
		JUnitUtil.AssertIsEquals(http.getContentAsString(), "classpath:result/" + result + ".txt");
	}

	@Test
	public void repliesInXmlWithColumnAndRowCallbacks() throws Exception {
		MiPlatformResponse response = new MiPlatformResponse(http);
		response.setReservedWord("CUST_");
		// The column callback adds an extra column and the row callback fills it with the dataset
		// name.
		response.setCallback((name, columns) -> columns.addColumn("extra", (short) 1, 5), (name, row) -> row.put("extra", name));
		response.sendData(datasets(true), variables());
		assertReply("xml");
	}

	/**
	 * Its static serialVersionUID sits beside an instance field, so the CSV test can check which
	 * one becomes a column.
	 */
	public static class Code implements Serializable {
		private String code = "A";
		private static final long serialVersionUID = 1L;

		public String getCode() {
			return code;
		}
	}

	@Test
	public void repliesInCsv() throws Exception {
		new MiPlatformResponse(http, MiPlatformConstants.CSV, "utf-8", "").sendData(datasets(false), variables());
		assertReply("csv");

		// static fields are no columns
		http = new MockHttpServletResponse();
		OutDatasetList codes = new OutDatasetList();
		codes.add("codes", new Code());
		new MiPlatformResponse(http, MiPlatformConstants.CSV, "utf-8", "").sendData(codes, variables());
		// The layout is a format and encoding line, a variable line, a Dataset:name line, an
		// id:TYPE(size) header and one line per row; the unannotated String field gets
		// STRING(255).
		assertEquals("CSV:utf-8\r\nErrorCode=0,ErrorMsg=\r\nDataset:codes\r\ncode:STRING(255)\r\nA\r\n", http.getContentAsString());
	}

	@Test
	public void repliesThroughPlatformLibraryForOtherTypes() throws Exception {
		new MiPlatformResponse(http, MiPlatformConstants.DATASET, "utf-8", "").sendData(datasets(false), variables());
		assertReply("dataset");
	}

	@Test
	public void streamsCsvInParts() throws Exception {
		MiPlatformResponse response = new MiPlatformResponse(http, MiPlatformConstants.CSV, "utf-8", "");
		OutDatasetList first = new OutDatasetList();
		first.add("users", Arrays.asList(new User("kim", 30, birth())));
		// The first part carries the variables and the opening users row; later parts add rows to
		// that dataset by name.
		response.sendFirstData(first, variables());
		// each part as a CVSRowHandler gives it: a header line, then rows
		for (Object[] user : new Object[][] { { "lee", 40 }, { "park", 20 } }) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("name", user[0]);
			row.put("age", user[1]);
			CVSRowHandler rows = new CVSRowHandler();
			rows.handleRow(row);
			response.sendNextData("users", rows.toString());
		}
		assertReply("stream");
	}

	@Test
	public void repliesColumnLayoutOnly() throws Exception {
		// The argument order here is reversed: variables first, then datasets.
		new MiPlatformStringResponse(http, "utf-8", "").sendData(variables(), datasets(false));
		assertReply("string");
	}

	private static Errors errors(User user) {
		ValidateWrapperImpl validate = new ValidateWrapperImpl(user);
		validate.validate(0);
		return validate.getAllErrors();
	}

	@Test
	public void reportsOneValidationErrorAs12001() throws Exception {
		// One maxLength error on name gives ErrorCode 12001, and null variables are accepted.
		new MiPlatformResponse(http).sendData(new OutDatasetList(), null, errors(new User("toolong", 30, birth())));
		assertReply("error");
	}

	@Test
	public void reportsSeveralErrorsAs12002WithCountAndSendsErrors() throws Exception {
		MiPlatformResponse response = new MiPlatformResponse(http);
		// The errors dataset is sent under this name, which the reply is checked for.
		response.setErrorDatasetName("errs");
		response.sendData(new OutDatasetList(), variables(), errors(new User("toolong", 30, null)));
		String reply = http.getContentAsString();
		assertTrue(reply, reply.contains("<param id=\"ErrorCode\">12002</param>"));
		// The message embeds the error count, two here for the long name and the null birth.
		assertTrue(reply, reply.contains("입력하신 데이터 중 총 2 개의 데이터가"));
		assertTrue(reply, reply.contains("<dataset id=\"errs\">"));

		http = new MockHttpServletResponse();
		// A code and message alone still produce a full header, with them in the variable line.
		new MiPlatformResponse(http, MiPlatformConstants.CSV, "utf-8", "").sendError(-1, "fail");
		assertTrue(http.getContentAsString().startsWith("CSV:utf-8\r\nErrorCode=-1,ErrorMsg=fail\r\n"));

		http = new MockHttpServletResponse();
		// Datasets passed with an error code are still sent, as the bean dataset in the reply
		// shows.
		new MiPlatformResponse(http).sendError(datasets(false), variables(), 9, "stop");
		reply = http.getContentAsString();
		assertTrue(reply, reply.contains("<param id=\"ErrorCode\">9</param>") && reply.contains("<dataset id=\"bean\">"));
	}
}
