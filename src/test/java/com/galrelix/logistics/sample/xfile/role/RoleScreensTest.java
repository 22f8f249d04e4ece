/*
 * Walks the role screens through Struts as the seeded administrator: the toolbar and add views,
 * three adds, the list page, one edit and one removal, each checked against sample.roleManager. A
 * second test expects removing an absent id through the screen, and updating a role that was never
 * saved through the manager, to throw.
 */
package com.galrelix.logistics.sample.xfile.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.xfile.role.service.TRoleManager;
import com.galrelix.logistics.sample.xfile.role.to.TRole;
import com.galrelix.logistics.support.Contexts;
import com.galrelix.logistics.support.Web;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;

import org.apache.struts.action.DynaActionForm;
import org.junit.Test;
import org.springframework.dao.DataAccessException;
import org.springframework.mock.web.MockHttpServletRequest;

public class RoleScreensTest {

	private static final String ROLE = "/sample/xfile/role/";

	@Test
	public void addThreeListEditOneRemoveOne() throws Exception {
		Web web = new Web().loginAsAdmin();
		TRoleManager roles = (TRoleManager) Contexts.bean("sample.roleManager");
		// nanoTime makes the names unique across runs on the same database, so mine collects only
		// the roles added here.
		String name = "screens" + System.nanoTime();
		assertEquals(ROLE + "toolbar.jsp", web.request("GET", ROLE + "toolbar.do").getForwardedUrl());
		assertEquals(ROLE + "add.jsp", web.request("GET", ROLE + "initAdd.do").getForwardedUrl());
		for (int i = 0; i < 3; i++) {
			assertEquals("/TemplateExamples" + ROLE + "list.do", web.request("POST", ROLE + "add.do",
					"roleName", name + i, "levelType", "" + i, "roleEnable", "1").getRedirectedUrl());
		}
		List<TRole> mine = new ArrayList<TRole>();
		for (Object role : roles.getRoles()) {
			// String.valueOf keeps a role with a null name from failing the prefix check.
			if (String.valueOf(((TRole) role).getRoleName()).startsWith(name)) {
				mine.add((TRole) role);
			}
		}
		assertEquals(3, mine.size());

		MockHttpServletRequest list = Web.newRequest("GET", ROLE + "list.do");
		assertEquals(ROLE + "list.jsp", web.request(list).getForwardedUrl());
		PageHelpBean page = (PageHelpBean) list.getAttribute("splitPage");
		assertEquals(roles.getRoles().size(), page.getTotalRecords());
		// The total counts every stored role, and the first page shows at most 8 of them.
		assertEquals(Math.min(8, page.getTotalRecords()), page.getContent().size());

		// The middle of the three roles, whose name ends in 1.
		String id = mine.get(1).getRoleId().toString();
		MockHttpServletRequest edit = Web.newRequest("GET", ROLE + "initEdit.do");
		edit.addParameter("Id", id);
		assertEquals(ROLE + "edit.jsp", web.request(edit).getForwardedUrl());
		assertEquals(name + 1, ((DynaActionForm) edit.getAttribute("roleForm")).get("roleName"));
		// The edit posts only these fields, and the stored name must follow.
		web.request("POST", ROLE + "edit.do", "roleId", id, "roleName", name + "x", "levelType", "4");
		assertEquals(name + "x", roles.getRole(id).getRoleName());

		web.request("POST", ROLE + "remove.do", "Id", id);
		assertNull(roles.getRole(id));
	}

	@Test
	public void removingAMissingRoleAndUpdatingAnUnsavedRoleFail() throws Exception {
		try {
			// The servlet passes the action's failure on as a ServletException.
			new Web().loginAsAdmin().request("POST", ROLE + "remove.do", "Id", "999999");
			fail("remove.do answered success for a role that does not exist");
		} catch (ServletException expected) {
		}
		try {
			((TRoleManager) Contexts.bean("sample.roleManager")).updateRole(new TRole("unsaved", "s", "p", "1", "r"));
			fail("updateRole answered success for a role that was never saved");
		} catch (DataAccessException expected) {
		}
	}
}
