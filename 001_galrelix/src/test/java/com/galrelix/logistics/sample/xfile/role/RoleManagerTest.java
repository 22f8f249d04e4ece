package com.galrelix.logistics.sample.xfile.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.xfile.role.service.TRoleManager;
import com.galrelix.logistics.sample.xfile.role.to.RolePageBean;
import com.galrelix.logistics.sample.xfile.role.to.TRole;
import com.galrelix.logistics.support.Contexts;

import org.junit.Test;

public class RoleManagerTest {

	private final TRoleManager roles = (TRoleManager) Contexts.bean("sample.roleManager");

	@Test
	public void addUpdatePageRemove() {
		for (String name : new String[] { "rm_c", "rm_a", "rm_b" }) {
			roles.addRole(new TRole(name, "RMT", null, "1", "resume " + name));
		}
		PageHelpBean query = new PageHelpBean();
		query.setRecordsPerPage(2);
		query.setCurrentPage(2);
		query.setQueryString("{sysType} = ? order by {roleName}");
		query.setValues(new Object[] { "RMT" });
		RolePageBean page = roles.getPageRoleList(query);
		assertEquals(3, page.getTotalRecords());
		assertEquals(2, page.getTotalPage());
		assertEquals(2, page.getCurrentPage());
		assertEquals(1, page.getContent().size());
		TRole c = (TRole) page.getContent().get(0);
		assertEquals("rm_c", c.getRoleName());

		c.setRoleResume("changed");
		roles.updateRole(c);
		assertEquals("changed", roles.getRole(c.getRoleId().toString()).getRoleResume());
		assertTrue(roles.getRoles().size() >= 3);
		roles.removeRole(c);
		assertNull(roles.getRole(c.getRoleId().toString()));
	}
}
