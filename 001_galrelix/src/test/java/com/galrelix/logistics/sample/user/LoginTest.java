package com.galrelix.logistics.sample.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galrelix.logistics.support.Web;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class LoginTest {

	@Test
	public void wrongPasswordIsRefusedAndRightOneLogsIn() throws Exception {
		Web browser = new Web();
		MockHttpServletResponse refused = browser.request("POST", "/sample/user/login.do", "userCode", "admin", "userPwd", "bad");
		assertEquals("/sample/user/welcome.jsp", refused.getForwardedUrl());
		Web in = new Web().loginAsAdmin();
		assertNull(browser.request("GET", "/sample/user/logout.do").getForwardedUrl());
		assertNotNull(in.request("GET", "/sample/user/logout.do").getForwardedUrl());
	}
}
