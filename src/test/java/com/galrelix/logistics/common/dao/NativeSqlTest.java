/*
 * Checks the native-SQL paths of the extended DAO, the role DAO and the base DAO's report paging
 * against the test database. Each test inserts rows with fixed ids and its own sysType, runs the
 * call under test, checks counts, paging or mapping, and deletes those rows. nextSeq backs a
 * database function so the sequence lookup can be tested. One test wraps the connection in a
 * recording proxy to check that the report count closes its statement.
 */
package com.galrelix.logistics.common.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galrelix.logistics.common.dao.impl.ExtBaseDAO;
import com.galrelix.logistics.common.support.NativeSqlPageHelpBean;
import com.galrelix.logistics.common.support.NativeSqlSupport;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.common.support.PreparedStatementSetter;
import com.galrelix.logistics.common.util.ThreadLocalUtils;
import com.galrelix.logistics.sample.xfile.role.dao.RoleDao;
import com.galrelix.logistics.sample.xfile.role.to.TRole;
import com.galrelix.logistics.support.Contexts;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.hibernate.Session;
import org.hibernate.impl.SessionImpl;
import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateCallback;

public class NativeSqlTest {

	/**
	 * It is static, so it keeps counting across tests in the same JVM; the first two getSeq calls
	 * expect 41 and 42.
	 */
	private static int seq = 41;

	/** The database function NS_SEQ of the test. */
	public static int nextSeq() {
		return seq++;
	}

	private final ExtBaseDAO ext = (ExtBaseDAO) Contexts.bean("sample.extDao");

	private final BaseDAO dao = (BaseDAO) Contexts.bean("baseDAO");

	/** Roles sysType_a to _c with the ids from id on and the resumes 1, 2 and last. */
	private void roles(String sysType, int id, String last) {
		String[] resumes = { "1", "2", last };
		for (int i = 0; i < 3; i++) {
			ext.processSQL(new String[] { "insert into T_ROLE (ROLE_ID, ROLE_NAME, SYS_TYPE, ROLE_RESUME) values (" + (id + i) + ", '"
					+ sysType.toLowerCase() + "_" + (char) ('a' + i) + "', '" + sysType + "', '" + resumes[i] + "')" });
		}
	}

	/** Page 1, two rows a page. */
	private static NativeSqlPageHelpBean page(String sql, Object... values) {
		NativeSqlPageHelpBean page = new NativeSqlPageHelpBean();
		page.setNativeSqlQueryString(sql);
		page.setValues(values);
		page.setRecordsPerPage(2);
		return page;
	}

	private long count(String table, String roleId) {
		// checkUnique returns the single value of the query, here a row count; ROLE_ID is bound as
		// a string.
		return ext.checkUnique("select count(*) from " + table + " where ROLE_ID = ?", new Object[] { roleId });
	}

	@Test
	public void extDaoRunsNativeSql() {
		// processSQL returns one update count per statement: 0 for the CREATE ALIAS that binds
		// NS_SEQ to nextSeq, and 1 for each insert.
		assertArrayEquals(new int[] { 0, 1, 1, 1 }, ext.processSQL(new String[] {
				"CREATE ALIAS NS_SEQ FOR \"" + getClass().getName() + ".nextSeq\"",
				"insert into T_ROLE (ROLE_ID, ROLE_NAME, SYS_TYPE) values (9001, 'ns_a', 'NST')",
				"insert into T_ROLE (ROLE_ID, ROLE_NAME, SYS_TYPE) values (9002, 'ns_b', 'NST')",
				"insert into T_ROLE (ROLE_ID, ROLE_NAME, SYS_TYPE) values (9003, 'ns_c', 'NST')" }));
		assertEquals(Long.valueOf(41), ext.getSeq("NS_SEQ"));
		assertEquals(Long.valueOf(42), ext.getSeq("NS_SEQ"));
		// A query that finds no row gives -1.
		assertEquals(-1, ext.checkUnique("select ROLE_ID from T_ROLE where ROLE_NAME = ?", new Object[] { "ns_none" }));

		ext.updateSql("update T_ROLE set ROLE_RESUME = ? where SYS_TYPE = ?", new String[] { "upd", "NST" });
		assertEquals(3L, ((Number) ext.getStatisticsBySql("select count(*) from T_ROLE where ROLE_RESUME = ? and SYS_TYPE = ?", new Object[] { "upd", "NST" })).longValue());

		NativeSqlPageHelpBean page = new NativeSqlPageHelpBean();
		page.setNativeSqlQueryString("select ROLE_ID, ROLE_NAME from T_ROLE where SYS_TYPE = ? order by ROLE_NAME");
		page.setValues(new Object[] { "NST" });
		page.setCurrentPage(2);
		page.setRecordsPerPage(2);
		// The selected columns map by position onto roleId and roleName. Page 2, at two rows a
		// page, over three rows holds only ns_c, with ROLE_ID 9003 as a Long.
		ext.getObjectPages(page, TRole.class, new String[] { "roleId", "roleName" });
		assertEquals(3, page.getTotalRecords());
		assertEquals(2, page.getTotalPage());
		assertEquals(1, page.getContent().size());
		TRole c = (TRole) page.getContent().get(0);
		assertEquals(Long.valueOf(9003), c.getRoleId());
		assertEquals("ns_c", c.getRoleName());

		ext.removeObjectsBySql("delete from T_ROLE where ROLE_NAME = ?", new Object[] { "ns_a" });
		assertEquals(2, ext.checkUnique("select count(*) from T_ROLE where SYS_TYPE = ?", new Object[] { "NST" }));
		// Each delete statement gets the parameter row at the same index, so ns_b is removed by
		// name and 9003 by id.
		ext.removeObjectsBySqls(new String[] { "delete from T_ROLE where ROLE_NAME = ?", "delete from T_ROLE where ROLE_ID = ?" },
				new Object[][] { { "ns_b" }, { Long.valueOf(9003) } });
		assertEquals(0, ext.checkUnique("select count(*) from T_ROLE where SYS_TYPE = ?", new Object[] { "NST" }));
	}

	@Test
	public void roleDaoRightsSql() throws Exception {
		RoleDao roles = (RoleDao) Contexts.bean("sample.roleDao");
		// The three rights given produce two T_ROLE_FUNCMODEL rows for the role, and the call
		// returns true.
		assertTrue(roles.updateRoleRight("ns_r", new String[] { "5", "0", "7" }));
		assertEquals(2, count("T_ROLE_FUNCMODEL", "ns_r"));
		// An empty role id is refused with false.
		assertFalse(roles.removeRoleRight(""));
		assertTrue(roles.removeRoleRight("ns_r"));
		assertEquals(0, count("T_ROLE_FUNCMODEL", "ns_r"));

		roles.updateRoleRight("ns_s", new String[] { "9" });
		roles.deleteRoleFuncModel("ns_s");
		assertEquals(0, count("T_ROLE_FUNCMODEL", "ns_s"));
		// The user-role link is inserted directly so that deleteRoleAuthorization has a row to
		// remove.
		ext.processSQL(new String[] { "insert into T_USER_ROLE (USER_ID, ROLE_ID) values ('1', 'ns_s')" });
		roles.deleteRoleAuthorization("ns_s");
		assertEquals(0, count("T_USER_ROLE", "ns_s"));
	}

	@Test
	public void batchUpdateRunsEveryStatement() {
		// executeWithNativeSession passes the real Hibernate session instead of a proxy, which the
		// cast to SessionImpl needs.
		ext.getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				// The one setter binds the parameter of each statement, so both inserted rows get
				// the sysType NSB.
				NativeSqlSupport.processUpdateWithBatch((SessionImpl) session, new String[] {
						"insert into T_ROLE (ROLE_ID, ROLE_NAME, SYS_TYPE) values (9011, 'nsb_a', ?)",
						"insert into T_ROLE (ROLE_ID, ROLE_NAME, SYS_TYPE) values (9012, 'nsb_b', ?)" }, new PreparedStatementSetter() {
					public void setValues(PreparedStatement pst) throws SQLException {
						pst.setString(1, "NSB");
					}
				});
				return null;
			}
		});
		assertEquals(2, ext.checkUnique("select count(*) from T_ROLE where SYS_TYPE = ?", new Object[] { "NSB" }));
		ext.removeObjectsBySql("delete from T_ROLE where SYS_TYPE = ?", new Object[] { "NSB" });
	}

	@Test
	public void pagedNativeSqlCountsWhenANameHoldsOrder() {
		roles("NSO", 9021, "3");
		// The alias ROLE_ORDER contains the word ORDER, and the count for the paged query must
		// still come out as 3 with it present.
		String sql = "select ROLE_ID, ROLE_NAME, ROLE_RESUME as ROLE_ORDER from T_ROLE where SYS_TYPE = ? order by ROLE_NAME";
		NativeSqlPageHelpBean page = ext.getObjectPages(page(sql, "NSO"), TRole.class, new String[] { "roleId", "roleName" });
		assertEquals(3, page.getTotalRecords());
		assertEquals(2, page.getContent().size());

		page = page(sql, "NSO");
		// With a null class the report returns raw rows as Object[], so index 1 is ROLE_NAME.
		dao.getObjectsSupportReport(null, page);
		assertEquals(3, page.getTotalRecords());
		assertEquals(2, page.getTotalPage());
		assertEquals(2, page.getContent().size());
		assertEquals("nso_a", ((Object[]) page.getContent().get(0))[1]);
		ext.removeObjectsBySql("delete from T_ROLE where SYS_TYPE = ?", new Object[] { "NSO" });
	}

	@Test
	public void reportWithoutSplitPageListsTheRows() {
		roles("NSN", 9031, "3");
		NativeSqlPageHelpBean page = page("select ROLE_NAME from T_ROLE where SYS_TYPE = ? order by ROLE_NAME", "NSN");
		// Without page splitting every row is returned, and a single selected column comes back as
		// plain values instead of arrays.
		page.setNeedSplitPage(false);
		dao.getObjectsSupportReport(null, page);
		assertEquals(3, page.getContent().size());
		assertEquals("nsn_c", page.getContent().get(2));
		ext.removeObjectsBySql("delete from T_ROLE where SYS_TYPE = ?", new Object[] { "NSN" });
	}

	@Test
	public void reportCountClosesItsStatement() throws Exception {
		final Connection connection = ((DataSource) Contexts.bean("dataSource")).getConnection();
		final List<Statement> statements = new ArrayList<Statement>();
		// Stores a proxy connection under this thread-local key for the report code to use; the
		// proxy records every Statement that the real connection creates.
		ThreadLocalUtils.put("java.sql.Connection.ProxyConnection", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Connection.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						Object result = method.invoke(connection, args);
						if (result instanceof Statement) {
							statements.add((Statement) result);
						}
						return result;
					}
				}));
		try {
			NativeSqlPageHelpBean page = page("select ROLE_ID from T_ROLE where SYS_TYPE = ?", "NSL");
			// Caching is off, so the count query actually runs.
			page.setNeedCacheQueryPage(false);
			dao.getObjectsSupportReport(null, page);
			// The count must create exactly one statement and close it, even though no NSL rows
			// exist.
			assertEquals(1, statements.size());
			assertTrue(statements.get(0).isClosed());
		} finally {
			// The key is removed and the real connection is closed even when an assertion fails.
			ThreadLocalUtils.remove("java.sql.Connection.ProxyConnection");
			connection.close();
		}
	}

	@Test
	public void reportCountThatFailsIsNotCachedAsZero() {
		// The last role's resume "x" cannot be cast to int, so the first report query throws.
		roles("NSF", 9041, "x");
		String sql = "select ROLE_ID from T_ROLE where SYS_TYPE = ? and cast(ROLE_RESUME as int) > 0";
		try {
			dao.getObjectsSupportReport(null, page(sql, "NSF"));
			fail("the query fails on the resume x");
		} catch (RuntimeException expected) {
		}
		// Once the resume is fixed, the same query with caching on must count 3, which shows the
		// failed count was not stored as 0.
		ext.updateSql("update T_ROLE set ROLE_RESUME = '3' where SYS_TYPE = ?", new String[] { "NSF" });
		NativeSqlPageHelpBean page = page(sql, "NSF");
		dao.getObjectsSupportReport(null, page);
		assertEquals(3, page.getTotalRecords());
		ext.removeObjectsBySql("delete from T_ROLE where SYS_TYPE = ?", new Object[] { "NSF" });
	}

	@Test
	public void pageWithoutRecordsPerPageListsAllRows() {
		roles("NSA", 9051, "3");
		// No records-per-page value is set, and getObjects then lists every matching row.
		PageHelpBean page = new PageHelpBean();
		page.setQueryString("{sysType} = ? order by {roleName}");
		page.setValues(new Object[] { "NSA" });
		page.setNeedCacheQueryPage(false);
		dao.getObjects(TRole.class, page);
		assertEquals(3, page.getContent().size());
		assertEquals(3, page.getTotalRecords());
		ext.removeObjectsBySql("delete from T_ROLE where SYS_TYPE = ?", new Object[] { "NSA" });
	}
}
