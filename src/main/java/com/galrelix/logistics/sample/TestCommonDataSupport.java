/*
 * A JUnit 3 test case that, before each test, fetches a web application context stored in
 * CommonDataSupport under a shared key and, when one is present, looks up the user manager bean
 * from it. tearDown clears both references so no state carries over between tests.
 */
package com.galrelix.logistics.sample;

import com.galrelix.logistics.common.support.CommonDataSupport;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.user.service.UserManager;

import junit.framework.TestCase;

import org.springframework.web.context.WebApplicationContext;

public class TestCommonDataSupport extends TestCase {
	WebApplicationContext webApplicationContext;
	UserManager userManager;

	public TestCommonDataSupport(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		webApplicationContext = (WebApplicationContext) CommonDataSupport
				.getObject(CommonDataSupport.APPLICATIONCONTEXT_NAME);
		
		// When no context has been stored, userManager stays null and only a message is printed.
		if (null != webApplicationContext)
		{
			System.out.println("not null");
			userManager = (UserManager) webApplicationContext
			.getBean("portal.userManager");

		}
		else
		{
			System.out.println("null");
		}
		System.out.println("fdfd");
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		webApplicationContext = null;
		userManager = null;
	}

	public void testGetPageUserList() {
		PageHelpBean page = new PageHelpBean();
		page.setCurrentPage(1);
	}

}
