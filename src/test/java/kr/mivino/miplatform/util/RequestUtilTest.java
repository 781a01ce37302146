/*
 * Checks RequestUtil's binding of HTTP parameters to User beans. A single bean takes the first of
 * repeated values, while a bean list gets one bean per value. Dates accept more than one pattern,
 * and numbers that do not parse fall back to 0.
 */
package kr.mivino.miplatform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import kr.mivino.miplatform.User;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class RequestUtilTest {

	@Test
	public void bindsParametersToBeanAndBeanList() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// name is sent twice, so the list has two beans while the single bean takes the first
		// value.
		request.addParameter("name", "kim", "lee");
		request.addParameter("age", "30");
		request.addParameter("birth", "2024-05-01");

		User user = (User) RequestUtil.getParemeterBean(request, User.class);
		assertEquals("kim", user.getName());
		assertEquals(30, user.getAge());
		assertEquals(DateUtil.getDate("20240501", "yyyyMMdd"), user.getBirth());

		List<User> users = RequestUtil.getParameterBeanList(request, User.class);
		assertEquals(2, users.size());
		assertEquals("lee", users.get(1).getName());
		// a value sent once goes to every bean
		assertEquals(30, users.get(1).getAge());
	}

	@Test
	public void triesEachDatePatternAndDefaultsBadNumbers() throws Exception {
		// Each case pairs an input with its expected 14-digit result; the slash form matches no
		// pattern and leaves birth null.
		String[][] cases = { { "20240501", "20240501000000" }, { "2024-05-01 10:20:30", "20240501102030" }, { "05/01/2024", null } };
		for (String[] c : cases) {
			MockHttpServletRequest request = new MockHttpServletRequest();
			request.addParameter("birth", c[0]);
			request.addParameter("age", "x");
			User user = (User) RequestUtil.getParemeterBean(request, User.class);
			assertEquals(c[0], c[1], user.getBirth() == null ? null : DateUtil.getDateString(user.getBirth(), "yyyyMMddHHmmss"));
			// x does not parse as a number, so age stays at the int default.
			assertEquals(0, user.getAge());
		}
		// With no parameters at all, fields keep their defaults.
		assertNull(((User) RequestUtil.getParemeterBean(new MockHttpServletRequest(), User.class)).getName());
	}
}
