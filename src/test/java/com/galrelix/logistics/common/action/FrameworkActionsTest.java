/*
 * Drives the common add, update, remove, property, download and script-redirect actions through
 * the Web test helper. Results are checked three ways: the forwarded URL or status of the mock
 * response, the message the actions leave in ThreadLocalUtils, and stored data read back through
 * the baseManager bean.
 */
package com.galrelix.logistics.common.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.galrelix.logistics.common.service.Manager;
import com.galrelix.logistics.common.util.ThreadLocalUtils;
import com.galrelix.logistics.sample.user.to.User;
import com.galrelix.logistics.sample.xfile.role.to.TRole;
import com.galrelix.logistics.support.Contexts;
import com.galrelix.logistics.support.Web;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class FrameworkActionsTest {

	/**
	 * Class name sent as the className parameter; this name is the only way the actions learn
	 * which type to work on.
	 */
	private static final String ROLE = "com.galrelix.logistics.sample.xfile.role.to.TRole";

	private final Web web = new Web();

	/**
	 * Set only by NotAnEntity's static initializer, which runs when that class is first
	 * initialized, so the flag stays false as long as no action loads the class by its name.
	 */
	private static boolean notAnEntityLoaded;

	/** A class that is no entity; the actions are given only its name. */
	public static class NotAnEntity {
		static {
			notAnEntityLoaded = true;
		}
	}

	/**
	 * Reads one property of the TRole whose roleName equals the given name; the assertions rely on
	 * it returning null once no such role exists.
	 */
	private static Object role(String property, String roleName) {
		return ((Manager) Contexts.bean("baseManager")).getPropertyValueByUniquePropertyValue(TRole.class,
				property, "roleName", roleName);
	}

	@Test
	public void addUpdateAndRemoveThroughClassName() throws Exception {
		MockHttpServletResponse added = web.request("POST", "/common/addObject.do", "className", ROLE,
				"roleName", "FA role", "company", "ONE", "successView", "/common/result.jsp");
		assertEquals("/common/result.jsp", added.getForwardedUrl());
		// The id is read back from the store because the add request does not return it.
		String id = String.valueOf(role("roleId", "FA role"));
		web.request("POST", "/common/updateObject.do", "className", ROLE, "roleId", id, "roleName", "FA role",
				"company", "TWO");
		assertEquals("TWO", role("company", "FA role"));
		// Removal takes the key in the parameter "id", not "roleId".
		web.request("POST", "/common/removeObject.do", "className", ROLE, "id", id);
		assertNull(role("roleId", "FA role"));
	}

	@Test
	public void requestWithoutClassNameStoresNothing() throws Exception {
		MockHttpServletResponse response = web.request("POST", "/common/addObject.do", "roleName", "FA none",
				"successView", "/common/result.jsp");
		assertEquals("/common/result.jsp", response.getForwardedUrl());
		// ThreadLocalUtils.remove returns the message and clears it, so it cannot carry over to
		// the next test on this thread.
		assertEquals("操作失败！", ThreadLocalUtils.remove("message"));
		assertNull(role("roleId", "FA none"));
	}

	@Test
	public void valueThatFailsConversionStoresNothing() throws Exception {
		// The binding cannot convert this birthday value, so the add must report failure and store
		// no user.
		web.request("POST", "/common/addObject.do", "className", User.class.getName(), "userCode", "FA_DATE",
				"birthday", "2001-02-03", "successView", "/common/result.jsp");
		assertEquals("操作失败！", ThreadLocalUtils.remove("message"));
		assertNull(((Manager) Contexts.bean("baseManager")).getPropertyValueByUniquePropertyValue(User.class,
				"userId", "userCode", "FA_DATE"));
	}

	@Test
	public void onlyMappedEntitiesAreLoaded() throws Exception {
		String name = NotAnEntity.class.getName();
		web.request("POST", "/common/addObject.do", "className", name, "successView", "/common/result.jsp");
		assertEquals("操作失败！", ThreadLocalUtils.remove("message"));
		assertEquals("unknown", web.request("GET", "/common/property.do", "className", name, "property", "id",
				"uniquePropertyName", "id", "propertyValue", "1").getContentAsString().trim());
		// Removing by this class name must throw out of the request instead of answering normally.
		try {
			web.request("POST", "/common/removeObject.do", "className", name, "id", "1");
			fail();
		} catch (Exception expected) {
		}
		// The flag shows whether any of the three requests initialized the class; none may have.
		assertFalse(notAnEntityLoaded);
	}

	@Test
	public void successViewIsOneOfTheProgramsPages() throws Exception {
		MockHttpServletResponse added = web.request("POST", "/common/addObject.do", "className", ROLE,
				"roleName", "FA view", "successView", "/WEB-INF/web.xml");
		// A successView under WEB-INF is refused with 404 and no forward, for both the add and the
		// remove.
		assertEquals(404, added.getStatus());
		assertNull(added.getForwardedUrl());
		MockHttpServletResponse removed = web.request("POST", "/common/removeObject.do", "className", ROLE,
				"id", String.valueOf(role("roleId", "FA view")), "successView", "/WEB-INF/web.xml");
		assertEquals(404, removed.getStatus());
		assertNull(removed.getForwardedUrl());
	}

	@Test
	public void propertyValueIsEscapedForHtml() throws Exception {
		web.request("POST", "/common/addObject.do", "className", ROLE, "roleName", "FA html", "company", "A & B <C>");
		// The company value comes back HTML-escaped: & becomes &amp; and < and > become &lt; and
		// &gt;.
		assertEquals("A &amp; B &lt;C&gt;", web.request("GET", "/common/property.do", "className", ROLE, "property",
				"company", "uniquePropertyName", "roleName", "propertyValue", "FA html").getContentAsString().trim());
	}

	@Test
	public void propertyOfTheUniqueEntityOrUnknown() throws Exception {
		String[] query = { "className", "com.galrelix.logistics.sample.user.to.User", "property", "userId",
				"uniquePropertyName", "userCode", "propertyValue", "ADMIN" };
		assertEquals("1", web.request("GET", "/common/property.do", query).getContentAsString().trim());
		// Index 7 holds the propertyValue value, so this changes the user code looked up; when
		// nothing matches, the answer is "unknown".
		query[7] = "NOBODY";
		assertEquals("unknown", web.request("GET", "/common/property.do", query).getContentAsString().trim());
	}

	@Test
	public void downloadNeedsLoginAndStreamsTheAttachment() throws Exception {
		// Without a login the download answers with the body "sessionTimeout".
		assertEquals("sessionTimeout", web.request("GET", "/common/download.do", "id", "2").getContentAsString());
		MockHttpServletResponse file = web.loginAsAdmin().request("GET", "/common/download.do", "id", "2");
		assertEquals("text/csv", file.getHeader("Content-type"));
		assertEquals("attachment;filename=\"data.csv\"", file.getHeader("content-disposition"));
		assertEquals("code,name\nADMIN,Administrator", file.getContentAsString());
	}

	@Test
	public void jsRedirectForwardsToScriptsOnly() throws Exception {
		assertEquals("/scripts/common.js",
				web.request("GET", "/common/fileNameRedirectAction.do", "toFile", "common").getForwardedUrl());
		// A toFile that climbs out of the scripts directory answers 404 instead of forwarding.
		assertEquals(404, web.request("GET", "/common/fileNameRedirectAction.do", "toFile", "../WEB-INF/web")
				.getStatus());
	}
}
