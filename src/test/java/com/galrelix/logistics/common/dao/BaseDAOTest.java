/*
 * Exercises the base DAO and manager beans against the configured database. Each test stores its
 * own roles or users, runs calls such as merge, paged property queries, bulk updates and
 * native-SQL report paging, checks the result and removes what it stored. The extended DAO is
 * checked for mapping a decimal column and for passing failures on to the caller. The manager is
 * checked for setting properties and for allowing only one operation per thread.
 */
package com.galrelix.logistics.common.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.galrelix.logistics.common.dao.impl.ExtBaseDAO;
import com.galrelix.logistics.common.service.Manager;
import com.galrelix.logistics.common.service.ManagerCallbacker;
import com.galrelix.logistics.common.support.NativeSqlPageHelpBean;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.common.util.ThreadLocalUtils;
import com.galrelix.logistics.sample.user.to.User;
import com.galrelix.logistics.sample.xfile.role.to.TRole;
import com.galrelix.logistics.support.Contexts;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;

public class BaseDAOTest {

	private final BaseDAO dao = (BaseDAO) Contexts.bean("baseDAO");

	/**
	 * Stores three roles named after sysType in lower case with the suffixes _a to _c, so "BDT"
	 * gives bdt_a, bdt_b and bdt_c; the stored objects are returned with their ids filled in.
	 */
	private TRole[] roles(String sysType) {
		TRole[] roles = new TRole[3];
		for (int i = 0; i < 3; i++) {
			roles[i] = new TRole(sysType.toLowerCase() + "_" + (char) ('a' + i), sysType, null, "1", null);
			dao.addOrUpdateObject(roles[i]);
		}
		return roles;
	}

	/**
	 * Builds a page whose query names properties in braces, with caching of the counted page
	 * turned off.
	 */
	private static PageHelpBean page(int current, int perPage, String query, Object... values) {
		PageHelpBean page = new PageHelpBean();
		page.setCurrentPage(current);
		page.setRecordsPerPage(perPage);
		page.setNeedCacheQueryPage(false);
		page.setQueryString(query);
		page.setValues(values);
		return page;
	}

	@Test
	public void daoMethods() {
		TRole[] r = roles("BDT");
		r[0].setRoleResume("merged");
		dao.merge(r[0]);
		assertEquals(r[0].getRoleId(), ((TRole) dao.findUniqueByProperty(TRole.class, "roleName", "bdt_a")).getRoleId());
		assertEquals("merged", dao.getPropertyValueByUniquePropertyValue(TRole.class, "roleResume", "roleName", "bdt_a"));

		// Page 2, at two rows a page, over the three BDT roles ordered by name holds only bdt_c,
		// while the total still counts all 3.
		PageHelpBean some = dao.getSomeProperties(TRole.class, new String[] { "roleName", "sysType" }, page(2, 2, "{sysType} = ? order by {roleName}", "BDT"));
		assertEquals(3, some.getTotalRecords());
		assertArrayEquals(new Object[] { "bdt_c", "BDT" }, (Object[]) some.getContent().get(0));
		// The extra true asks for distinct values, so the three roles collapse into the single
		// sysType BDT.
		PageHelpBean distinct = dao.getSomeProperties(TRole.class, new String[] { "sysType" }, page(1, 2, "{sysType} = ?", "BDT"), true);
		assertEquals(1, distinct.getTotalRecords());
		assertEquals(Collections.singletonList("BDT"), distinct.getContent());
		assertEquals(Long.valueOf(3), dao.getUniqueValue("select count(*) from TRole where sysType = 'BDT'"));

		// Sets roleEnable to "0" on every role whose sysType is BDT in one call.
		dao.updateObjects(TRole.class, Collections.singletonMap("roleEnable", "0"), Collections.singletonMap("sysType", "BDT"));
		assertEquals(3, dao.getObjects("from TRole where sysType = ? and roleEnable = ?", new Object[] { "BDT", "0" }).size());

		for (int i = 0; i < 3; i++) {
			dao.removeObject(TRole.class, r[i].getRoleId());
		}
		assertNull(dao.getObject(TRole.class, r[0].getRoleId()));
	}

	@Test
	public void reportPagesNativeSql() {
		Long[] ids = new Long[3];
		for (int i = 0; i < 3; i++) {
			User user = new User();
			user.setUserCode("BDU_" + i);
			dao.addObject(user);
			ids[i] = user.getUserId();
		}
		NativeSqlPageHelpBean page = new NativeSqlPageHelpBean();
		// Native SQL names the table and column directly, and the page supplies the limits.
		page.setNativeSqlQueryString("select USER_CODE from EDIWEB_SYSTEM_USER where USER_CODE like ? order by USER_CODE");
		page.setValues(new Object[] { "BDU%" });
		page.setCurrentPage(2);
		page.setRecordsPerPage(2);
		page.setNeedCacheQueryPage(false);
		dao.getObjectsSupportReport(User.class, page);
		assertEquals(3, page.getTotalRecords());
		// Three rows at two a page give 2 pages, and page 2 holds the single row BDU_2 as an
		// Object[] of the selected columns.
		assertEquals(2, page.getTotalPage());
		assertEquals(1, page.getContent().size());
		assertEquals("BDU_2", ((Object[]) page.getContent().get(0))[0]);
		for (int i = 0; i < 3; i++) {
			dao.removeObject(User.class, ids[i]);
		}
	}

	public static class Priced {
		private String name;
		private BigDecimal price;

		public void setName(String name) {
			this.name = name;
		}

		public void setPrice(BigDecimal price) {
			this.price = price;
		}
	}

	@Test
	public void extDaoMapsFractionsAndReportsFailures() {
		ExtBaseDAO ext = (ExtBaseDAO) Contexts.bean("sample.extDao");
		NativeSqlPageHelpBean page = new NativeSqlPageHelpBean();
		page.setNeedSplitPage(false);
		// The two selected columns map by position onto the property names given, name and then
		// price, through the setters of Priced.
		page.setNativeSqlQueryString("select 'box', 12.75 from dual");
		Priced row = (Priced) ext.getObjectPages(page, Priced.class, new String[] { "name", "price" }).getContent().get(0);
		assertEquals("box " + new BigDecimal("12.75"), row.name + " " + row.price);
		try {
			// Priced has no setter for weight, so the row cannot be mapped and the call must
			// throw.
			ext.getObjectPages(page, Priced.class, new String[] { "name", "weight" });
			fail("a row that cannot be mapped must not be dropped");
		} catch (RuntimeException expected) {
		}
		try {
			// A null USER_CODE makes this update fail, and the failure must reach the caller as a
			// RuntimeException.
			ext.updateSql("update EDIWEB_SYSTEM_USER set USER_CODE = ? where USER_CODE = ?", new String[] { null, "ADMIN" });
			fail("a failed update must reach the caller");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void managerSetsPropertiesAndRunsOneOperationPerThread() {
		Manager manager = (Manager) Contexts.bean("baseManager");
		TRole role = roles("BMT")[0];
		// Properties are set by id in three forms: parallel arrays of names and values, a single
		// name and value, and a map. The string "5" for userCounts comes back as 5 in the check
		// below.
		manager.updateObjectProperties(TRole.class, role.getRoleId(), new String[] { "roleResume", "userCounts" }, new Object[] { "arr", "5" });
		manager.updateObjectProperties(TRole.class, role.getRoleId(), "levelType", "L1");
		manager.updateObjectProperties(TRole.class, role.getRoleId(), Collections.singletonMap("filePath", "/f"));
		TRole stored = (TRole) dao.getObject(TRole.class, role.getRoleId());
		assertEquals("arr 5 L1 /f", stored.getRoleResume() + " " + stored.getUserCounts() + " " + stored.getLevelType() + " " + stored.getFilePath());

		ManagerCallbacker callbacker = new ManagerCallbacker() {
			public Object doOperationInManager(Manager m, Object[] params) {
				return m.getObject(TRole.class, (Long) params[0]);
			}
		};
		// doActionOperation runs the callback with the given parameters and returns its result,
		// here the role loaded by id.
		assertEquals("bmt_a", ((TRole) manager.doActionOperation(callbacker, new Object[] { role.getRoleId() })).getRoleName());
		try {
			manager.doActionOperation(callbacker);
			fail("a second operation on the thread must be refused");
		} catch (RuntimeException expected) {
			assertEquals("only allow operation once in same thread!!!", expected.getMessage());
		} finally {
			// Clearing the thread's values lets later tests on this thread run an operation again.
			ThreadLocalUtils.clear();
		}
	}
}
