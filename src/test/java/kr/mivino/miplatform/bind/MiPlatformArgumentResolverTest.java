/*
 * Drives MiPlatformArgumentResolver through MockMvc. A standalone controller stores the arguments
 * the resolver hands to each handler, and the tests post an XML body and then inspect them. One
 * body covers datasets bound as a whole DatasetList, a raw Dataset, a single bean and a bean list,
 * and variables bound to primitives, numbers, a date, bytes and platform types, plus per-type
 * defaults for an absent optional variable. A third test posts nothing and checks the empty output
 * holders and the reply the handler writes.
 */
package kr.mivino.miplatform.bind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.Variable;
import com.tobesoft.platform.data.VariableList;
import com.tobesoft.platform.data.Variant;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kr.mivino.miplatform.User;
import kr.mivino.miplatform.bind.annotation.MiPlatformRequestDataset;
import kr.mivino.miplatform.bind.annotation.MiPlatformRequestOutDataset;
import kr.mivino.miplatform.bind.annotation.MiPlatformRequestOutVariable;
import kr.mivino.miplatform.bind.annotation.MiPlatformRequestVariable;
import kr.mivino.miplatform.bind.annotation.MiPlatformResponseWrapper;
import kr.mivino.miplatform.bind.support.MiPlatformArgumentResolver;
import kr.mivino.miplatform.data.OutDatasetList;
import kr.mivino.miplatform.data.OutVariableList;
import kr.mivino.miplatform.util.DateUtil;
import kr.mivino.miplatform.util.MiPlatformConstants;
import kr.mivino.miplatform.web.MiPlatformResponse;
import kr.mivino.miplatform.web.view.MiPlatformViewResolver;

import org.junit.Before;
import org.junit.Test;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.method.annotation.ServletWebArgumentResolverAdapter;

public class MiPlatformArgumentResolverTest {

	/**
	 * A single body serves both binding tests: params supply i, d, s, n, dt and b, users has two
	 * rows, and one has exactly one row, which single-bean binding needs.
	 */
	private static final String BODY = "<root><params><param id=\"i\">7</param><param id=\"d\">1.5</param>"
			+ "<param id=\"s\">kim</param><param id=\"n\">12.30</param><param id=\"dt\">20241231</param><param id=\"b\">ab</param></params>"
			+ "<dataset id=\"users\"><colinfo id=\"name\" size=\"5\" type=\"STRING\"/><colinfo id=\"age\" size=\"3\" type=\"INT\"/>"
			+ "<record><name>kim</name><age>30</age></record><record><name>lee</name><age>40</age></record></dataset>"
			+ "<dataset id=\"one\"><colinfo id=\"name\" size=\"5\" type=\"STRING\"/><record><name>park</name></record></dataset></root>";

	@Controller
	public static class TestController {
		/**
		 * Overwritten by whichever handler ran; perform runs the handler before it returns, so the
		 * array is ready when the assertions read it.
		 */
		Object[] args;

		/**
		 * The users dataset is bound twice, once raw and once as beans; an annotation without a
		 * name yields the whole DatasetList.
		 */
		@RequestMapping("/datasets")
		public void datasets(@MiPlatformRequestDataset DatasetList all, @MiPlatformRequestDataset("users") Dataset users,
				@MiPlatformRequestDataset("one") User one, @MiPlatformRequestDataset("users") List<User> list) {
			// Order in the array fixes the indexes the assertions cast by.
			args = new Object[] { all, users, one, list };
		}

		/**
		 * Several parameters share the name s to bind one variable to different types, and the
		 * five x parameters name a variable the body lacks, so required is false.
		 */
		@RequestMapping("/variables")
		public void variables(@MiPlatformRequestVariable("i") int i, @MiPlatformRequestVariable("d") double d,
				@MiPlatformRequestVariable("s") String s, @MiPlatformRequestVariable("n") BigDecimal n,
				@MiPlatformRequestVariable("dt") Date dt, @MiPlatformRequestVariable("b") byte[] b,
				@MiPlatformRequestVariable("s") Variant variant, @MiPlatformRequestVariable("s") Variable variable,
				@MiPlatformRequestVariable VariableList all,
				@MiPlatformRequestVariable(value = "x", required = false) int xi,
				@MiPlatformRequestVariable(value = "x", required = false) double xd,
				@MiPlatformRequestVariable(value = "x", required = false) String xs,
				@MiPlatformRequestVariable(value = "x", required = false) BigDecimal xn,
				@MiPlatformRequestVariable(value = "x", required = false) Date xdt) {
			// Primitives are boxed here, so the assertions compare Integer and Double values, not
			// strings.
			args = new Object[] { i, d, s, n, dt, b, variant, variable, all, xi, xd, xs, xn, xdt };
		}

		/**
		 * The CSV type and euc-kr encoding come from the annotation, and the expected first line
		 * of the reply checks both.
		 */
		@RequestMapping("/out")
		public void out(@MiPlatformRequestOutDataset OutDatasetList outDatasets, @MiPlatformRequestOutDataset DatasetList datasets,
				@MiPlatformRequestOutVariable OutVariableList outVariables, @MiPlatformRequestOutVariable VariableList variables,
				@MiPlatformResponseWrapper(type = MiPlatformConstants.CSV, encode = "euc-kr") MiPlatformResponse response) throws Exception {
			args = new Object[] { outDatasets, datasets, outVariables, variables };
			// The handler writes the reply itself, so the test expects content and no forwarded
			// URL.
			response.sendData(outDatasets, outVariables);
		}
	}

	/**
	 * One controller instance is shared with MockMvc so that its args field can be read after each
	 * request.
	 */
	private TestController controller = new TestController();
	private MockMvc mockMvc;

	@Before
	public void setUp() {
		// The resolver goes through ServletWebArgumentResolverAdapter, which Spring uses to plug a
		// WebArgumentResolver into handler argument resolution.
		mockMvc = MockMvcBuilders.standaloneSetup(controller)
				.setCustomArgumentResolvers(new ServletWebArgumentResolverAdapter(new MiPlatformArgumentResolver()))
				.setViewResolvers(new MiPlatformViewResolver()).build();
	}

	@Test
	public void bindsPostedDatasets() throws Exception {
		// The text/xml body is what the resolver parses; an OK status only proves the handler ran
		// without error.
		mockMvc.perform(post("/datasets").contentType("text/xml").content(BODY)).andExpect(status().isOk());

		// Index 0 is the whole DatasetList, so the one dataset is reachable by name and its first
		// row reads park.
		assertEquals("park", ((DatasetList) controller.args[0]).get("one").getColumn(0, "name").toString());
		assertEquals(2, ((Dataset) controller.args[1]).getRowCount());
		// The single bean binds from the one-row dataset.
		assertEquals("park", ((User) controller.args[2]).getName());
		List<?> list = (List<?>) controller.args[3];
		assertEquals(2, list.size());
		assertEquals("lee", ((User) list.get(1)).getName());
		// Age comes from an INT column into an int field, so the bean list converts per column and
		// keeps row order.
		assertEquals(40, ((User) list.get(1)).getAge());
	}

	@Test
	public void bindsPostedVariablesAndDefaultsForAbsentOnes() throws Exception {
		mockMvc.perform(post("/variables").contentType("text/xml").content(BODY)).andExpect(status().isOk());

		Object[] a = controller.args;
		// Boxed Integer 7 and Double 1.5 show that the text params are converted, not passed on as
		// strings.
		assertEquals(7, a[0]);
		assertEquals(1.5, a[1]);
		assertEquals("kim", a[2]);
		// BigDecimal equality counts scale, so 12.30 must keep two decimals; a value of 12.3 would
		// not be equal.
		assertEquals(new BigDecimal("12.30"), a[3]);
		assertEquals(DateUtil.getDate("20241231", "yyyyMMdd"), a[4]);
		// getBytes without a charset uses the platform default, so the bound bytes are expected to
		// match the text in that charset.
		assertArrayEquals("ab".getBytes(), (byte[]) a[5]);
		assertEquals("kim", a[6].toString());
		assertEquals("kim", ((Variable) a[7]).getString());
		// The body has no ErrorCode param, so its value of 0 is added during binding, next to the
		// posted variables.
		assertEquals("0", ((VariableList) a[8]).getValueAsString("ErrorCode"));
		assertEquals("7", ((VariableList) a[8]).getValueAsString("i"));
		// Absent optional variables fall back per type: 0, 0.0, an empty String, BigDecimal.ZERO,
		// and null for Date.
		assertArrayEquals(new Object[] { 0, 0.0, "", BigDecimal.ZERO, null }, new Object[] { a[9], a[10], a[11], a[12], a[13] });
	}

	@Test
	public void handsEmptyOutputHoldersAndAnnotatedResponse() throws Exception {
		// With no body, the reply is only the header line and the variable line, since the empty
		// output holders add no dataset.
		mockMvc.perform(post("/out")).andExpect(status().isOk())
				.andExpect(content().string("CSV:euc-kr\r\nErrorCode=0,ErrorMsg=\r\n")).andExpect(forwardedUrl(null));

		Object[] a = controller.args;
		// The OutDatasetList starts with no names.
		assertFalse(((OutDatasetList) a[0]).iterator().hasNext());
		assertEquals(0, ((DatasetList) a[1]).getDatasetMap().size());
		// Both output variable holders start with ErrorCode 0 and an empty ErrorMsg, which is the
		// variable line sendData wrote above.
		assertEquals("0", ((OutVariableList) a[2]).get("ErrorCode"));
		assertEquals("", ((VariableList) a[3]).getValueAsString("ErrorMsg"));
	}
}
