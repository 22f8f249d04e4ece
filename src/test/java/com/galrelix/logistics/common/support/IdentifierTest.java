/*
 * Checks the table-key id scheme: each table has a TableKey row, found by table name, whose value
 * is the next id handed out, after which it goes up by one. The tests add users and roles through
 * the base DAO, call the static helpers inside a Hibernate session, and compare ids with the key
 * rows before and after.
 */
package com.galrelix.logistics.common.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galrelix.logistics.common.dao.BaseDAO;
import com.galrelix.logistics.sample.user.UserManagerTest;
import com.galrelix.logistics.sample.user.to.User;
import com.galrelix.logistics.sample.xfile.role.to.TRole;
import com.galrelix.logistics.support.Contexts;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.engine.SessionImplementor;
import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class IdentifierTest {

	private final BaseDAO dao = (BaseDAO) Contexts.bean("baseDAO");

	/**
	 * Reads the key row whose id is the table name and returns its current value.
	 */
	private long key(String tableName) {
		return ((TableKey) dao.getObject(TableKey.class, tableName)).getValue();
	}

	/** Each id is the key row's KEY_VALUE, which then goes up by one. */
	@Test
	public void generatorHandsOutTheKeyRowsValues() {
		long key = key("EDIWEB_SYSTEM_USER");
		// Two users get key and key + 1, in turn.
		for (long id = key; id < key + 2; id++) {
			User user = UserManagerTest.user("id_" + id, "p");
			dao.addObject(user);
			assertEquals(Long.valueOf(id), user.getUserId());
		}
	}

	@Test
	public void eachTableCountsOnItsOwnKeyRow() {
		long users = key("EDIWEB_SYSTEM_USER"), roles = key("T_ROLE");
		TRole role = new TRole("id_role", "IDT", null, "1", null);
		dao.addObject(role);
		assertEquals(Long.valueOf(roles), role.getRoleId());
		// Adding a role moves only the role table's row; the user table's row is unchanged.
		assertEquals(roles + 1, key("T_ROLE"));
		assertEquals(users, key("EDIWEB_SYSTEM_USER"));
		// Removing the role leaves its key row advanced.
		dao.removeObject(TRole.class, role.getRoleId());
	}

	@Test
	public void staticHelperHandsOutTheNamedTablesKey() {
		long key = key("EDIWEB_SYSTEM_USER");
		assertEquals(Long.valueOf(key), dao.getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				// The static helper hands out the named table's current value, which is then one
				// higher, as checked below.
				return HibernateIdentifierGenerator.getIdentifier((SessionImplementor) session, "EDIWEB_SYSTEM_USER");
			}
		}));
		assertEquals(key + 1, key("EDIWEB_SYSTEM_USER"));
	}

	@Test
	public void keyRowIsAddedOnlyWhenAsked() {
		TransactionTemplate tx = new TransactionTemplate((PlatformTransactionManager) Contexts.bean("transactionManager"));
		// Runs in a transaction, so the row added for ZZ_ID_ADDED is committed and can be read
		// back afterwards.
		tx.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				return dao.getHibernateTemplate().execute(new HibernateCallback() {
					public Object doInHibernate(Session session) throws HibernateException, SQLException {
						// With true, a missing key row is created and 1 is handed out.
						assertEquals(Long.valueOf(1), GenerateIdentifierSupport.getIdentifierValue(session, "ZZ_ID_ADDED", true));
						try {
							// With false, a missing key row is refused.
							GenerateIdentifierSupport.getIdentifierValue(session, "ZZ_ID_MISSING", false);
							fail("a missing key row must be refused");
						} catch (RuntimeException expected) {
						}
						return null;
					}
				});
			}
		});
		// The added row reads 1 after the commit, and the refused name has no row.
		assertEquals(1L, key("ZZ_ID_ADDED"));
		assertEquals(null, dao.getObject(TableKey.class, "ZZ_ID_MISSING"));
	}
}
