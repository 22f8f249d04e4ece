package com.galrelix.logistics.common.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrelix.logistics.common.dao.impl.ExtBaseDAO;
import com.galrelix.logistics.common.support.NativeSqlPageHelpBean;
import com.galrelix.logistics.sample.xfile.role.dao.RoleDao;
import com.galrelix.logistics.sample.xfile.role.to.TRole;
import com.galrelix.logistics.support.Contexts;

import org.junit.Test;

public class NativeSqlTest {

	private static int seq = 41;

	/** The database function NS_SEQ of the test. */
	public static int nextSeq() {
		return seq++;
	}

	private final ExtBaseDAO ext = (ExtBaseDAO) Contexts.bean("sample.extDao");

	private long count(String table, String roleId) {
		return ext.checkUnique("select count(*) from " + table + " where ROLE_ID = ?", new Object[] { roleId });
	}

	@Test
	public void extDaoRunsNativeSql() {
		assertArrayEquals(new int[] { 0, 1, 1, 1 }, ext.processSQL(new String[] {
				"CREATE ALIAS NS_SEQ FOR \"" + getClass().getName() + ".nextSeq\"",
				"insert into T_ROLE (ROLE_ID, ROLE_NAME, SYS_TYPE) values (9001, 'ns_a', 'NST')",
				"insert into T_ROLE (ROLE_ID, ROLE_NAME, SYS_TYPE) values (9002, 'ns_b', 'NST')",
				"insert into T_ROLE (ROLE_ID, ROLE_NAME, SYS_TYPE) values (9003, 'ns_c', 'NST')" }));
		assertEquals(Long.valueOf(41), ext.getSeq("NS_SEQ"));
		assertEquals(Long.valueOf(42), ext.getSeq("NS_SEQ"));
		assertEquals(-1, ext.checkUnique("select ROLE_ID from T_ROLE where ROLE_NAME = ?", new Object[] { "ns_none" }));

		ext.updateSql("update T_ROLE set ROLE_RESUME = ? where SYS_TYPE = ?", new String[] { "upd", "NST" });
		assertEquals(3L, ((Number) ext.getStatisticsBySql("select count(*) from T_ROLE where ROLE_RESUME = ? and SYS_TYPE = ?", new Object[] { "upd", "NST" })).longValue());

		NativeSqlPageHelpBean page = new NativeSqlPageHelpBean();
		page.setNativeSqlQueryString("select ROLE_ID, ROLE_NAME from T_ROLE where SYS_TYPE = ? order by ROLE_NAME");
		page.setValues(new Object[] { "NST" });
		page.setCurrentPage(2);
		page.setRecordsPerPage(2);
		ext.getObjectPages(page, TRole.class, new String[] { "roleId", "roleName" });
		assertEquals(3, page.getTotalRecords());
		assertEquals(2, page.getTotalPage());
		assertEquals(1, page.getContent().size());
		TRole c = (TRole) page.getContent().get(0);
		assertEquals(Long.valueOf(9003), c.getRoleId());
		assertEquals("ns_c", c.getRoleName());

		ext.removeObjectsBySql("delete from T_ROLE where ROLE_NAME = ?", new Object[] { "ns_a" });
		assertEquals(2, ext.checkUnique("select count(*) from T_ROLE where SYS_TYPE = ?", new Object[] { "NST" }));
		ext.removeObjectsBySqls(new String[] { "delete from T_ROLE where ROLE_NAME = ?", "delete from T_ROLE where ROLE_ID = ?" },
				new Object[][] { { "ns_b" }, { Long.valueOf(9003) } });
		assertEquals(0, ext.checkUnique("select count(*) from T_ROLE where SYS_TYPE = ?", new Object[] { "NST" }));
	}

	@Test
	public void roleDaoRightsSql() throws Exception {
		RoleDao roles = (RoleDao) Contexts.bean("sample.roleDao");
		assertTrue(roles.updateRoleRight("ns_r", new String[] { "5", "0", "7" }));
		assertEquals(2, count("T_ROLE_FUNCMODEL", "ns_r"));
		assertFalse(roles.removeRoleRight(""));
		assertTrue(roles.removeRoleRight("ns_r"));
		assertEquals(0, count("T_ROLE_FUNCMODEL", "ns_r"));

		roles.updateRoleRight("ns_s", new String[] { "9" });
		roles.deleteRoelFuncModel("ns_s");
		assertEquals(0, count("T_ROLE_FUNCMODEL", "ns_s"));
		ext.processSQL(new String[] { "insert into T_USER_ROLE (USER_ID, ROLE_ID) values ('1', 'ns_s')" });
		roles.deleteRoleAuthorization("ns_s");
		assertEquals(0, count("T_USER_ROLE", "ns_s"));
	}
}
