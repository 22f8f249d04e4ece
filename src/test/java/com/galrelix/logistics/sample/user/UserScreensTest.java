/*
 * Drives the user screens through the Struts servlet as the seeded administrator, checking both
 * the forwarded views and what UserManager then stores. The add method posts the add form and
 * reads the new user's id back by code, and later requests send that id as the Id parameter. Each
 * test logs in on its own Web, so sessions are not shared, but stored users are shared by all
 * tests.
 */
package com.galrelix.logistics.sample.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.user.service.UserManager;
import com.galrelix.logistics.sample.user.to.User;
import com.galrelix.logistics.support.Contexts;
import com.galrelix.logistics.support.Web;

import org.apache.struts.action.DynaActionForm;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class UserScreensTest {

	private final UserManager users = (UserManager) Contexts.bean("portal.userManager");

	private String add(Web web, String code, String name) throws Exception {
		MockHttpServletResponse added = web.request("POST", "/sample/user/add.do", "userCode", code, "userName", name,
				"userPwd", "pw", "userPwd2", "pw", "isUse", "1");
		// A successful add redirects to the list with the context path in front.
		assertEquals("/TemplateExamples/sample/user/list.do", added.getRedirectedUrl());
		return String.valueOf(users.findUserByUserCode(code).getUserId());
	}

	@Test
	public void addStoresANewCodeOnce() throws Exception {
		Web web = new Web().loginAsAdmin();
		add(web, "scr_add", "first");
		add(web, "scr_add", "second");
		// The second add with the same code still redirects, yet the stored name stays "first".
		// The lower-case code is stored as SCR_ADD.
		assertEquals("first", users.findUserByUserCode("SCR_ADD").getUserName());
	}

	@Test
	public void listPagesByEight() throws Exception {
		Web web = new Web().loginAsAdmin();
		// the seeded administrator and the users other tests left, and the nine added here
		int stored = users.getUsers().size() + 9;
		for (int i = 0; i < 9; i++) {
			add(web, "scr_list" + i, "l");
		}
		MockHttpServletRequest request = Web.newRequest("GET", "/sample/user/list.do", "currentPage", "2");
		assertEquals("/sample/user/list.jsp", web.request(request).getForwardedUrl());
		PageHelpBean page = (PageHelpBean) request.getAttribute("splitPage");
		assertEquals(2, page.getCurrentPage());
		assertEquals(stored, page.getTotalRecords());
		// (stored + 7) / 8 rounds up: with 20 stored it gives 27 / 8 = 3 pages.
		assertEquals((stored + 7) / 8, page.getTotalPage());
		// Page 2 holds records 9 to 16, so with 12 stored it holds 4.
		assertEquals(Math.min(8, stored - 8), page.getContent().size());
	}

	@Test
	public void viewShowsTheUser() throws Exception {
		Web web = new Web().loginAsAdmin();
		String id = add(web, "scr_see", "seen");
		MockHttpServletRequest request = Web.newRequest("GET", "/sample/user/see.do", "Id", id);
		assertEquals("/sample/user/see.jsp", web.request(request).getForwardedUrl());
		assertEquals("SCR_SEE", ((User) request.getAttribute("userContect")).getUserCode());
		assertEquals("seen", ((DynaActionForm) request.getAttribute("userForm")).get("userName"));
	}

	@Test
	public void editChangesTheUserAndKeepsTheRest() throws Exception {
		Web web = new Web().loginAsAdmin();
		String id = add(web, "scr_edit", "before");
		MockHttpServletRequest initial = Web.newRequest("GET", "/sample/user/initialEdit.do", "Id", id);
		assertEquals("/sample/user/edit.jsp", web.request(initial).getForwardedUrl());
		DynaActionForm form = (DynaActionForm) initial.getAttribute("userForm");
		MockHttpServletRequest edit = Web.newRequest("POST", "/sample/user/edit.do");
		// Every form field is copied into the edit request, with null sent as empty, so fields
		// left alone keep their values.
		for (Object name : form.getMap().keySet()) {
			Object value = form.get((String) name);
			edit.addParameter((String) name, value == null ? "" : value.toString());
		}
		edit.setParameter("userName", "after");
		assertEquals("/TemplateExamples/sample/user/list.do", web.request(edit).getRedirectedUrl());
		User stored = users.getUser(id);
		assertEquals("after", stored.getUserName());
		assertNotNull(stored.getCreateTime());
		// The edit must keep the create time and the password set at add.
		assertEquals("UserLoginOk", users.getUserLoginInfo(UserManagerTest.user("scr_edit", "pw")));
	}

	@Test
	public void removeTakesBothIds() throws Exception {
		Web web = new Web().loginAsAdmin();
		String a = add(web, "scr_rm1", "r");
		String b = add(web, "scr_rm2", "r");
		// The ids are sent together, separated by a semicolon.
		web.request("GET", "/sample/user/remove.do", "Id", a + ";" + b);
		assertNull(users.findUserByUserCode("scr_rm1"));
		assertNull(users.findUserByUserCode("scr_rm2"));
	}

	@Test
	public void screensAreRefusedAfterLogout() throws Exception {
		Web web = new Web().loginAsAdmin();
		// Logout invalidates the session, and Web then starts a new one that is not logged in.
		web.request("GET", "/sample/user/logout.do");
		for (String path : new String[] { "/sample/user/list.do", "/sample/user/see.do", "/sample/user/add.do" }) {
			// The parameters would add a user if the action ran.
			MockHttpServletResponse refused = web.request("POST", path, "Id", "1", "userCode", "scr_out");
			assertNull(refused.getForwardedUrl());
			// A refused request writes the text sessionTimeout instead of forwarding to a view.
			assertEquals("sessionTimeout", refused.getContentAsString());
		}
		assertNull(users.findUserByUserCode("scr_out"));
	}
}
