/*
 * Posts login forms straight to the Struts login action, each in a fresh session. It checks the
 * refusal message set on the request and the user kept in the session.
 */
package com.galrelix.logistics.sample.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galrelix.logistics.sample.user.to.User;
import com.galrelix.logistics.support.Web;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class LoginTest {

	private static MockHttpServletRequest login(String code, String pwd) throws Exception {
		MockHttpServletRequest request = Web.newRequest("POST", "/sample/user/login.do", "userCode", code, "userPwd", pwd);
		// A new Web per call means a new session, so one login never carries over into the next.
		new Web().request(request);
		return request;
	}

	@Test
	public void refusalSaysWhyAndGoodLoginKeepsTheUser() throws Exception {
		// A wrong password for an existing code, then an unknown code, each with the refusal
		// message the action must set.
		for (String[] refused : new String[][] { { "admin", "bad", "登录密码错误" }, { "nobody", "admin", "没有此用户!" } }) {
			MockHttpServletRequest request = login(refused[0], refused[1]);
			assertEquals(refused[2], request.getAttribute("msg"));
			assertNull(request.getSession().getAttribute("SYSTEM_USER"));
		}
		// The code is entered in lower case, and the User kept in the session has it in upper
		// case.
		assertEquals("ADMIN", ((User) login("admin", "admin").getSession().getAttribute("SYSTEM_USER")).getUserCode());
	}
}
