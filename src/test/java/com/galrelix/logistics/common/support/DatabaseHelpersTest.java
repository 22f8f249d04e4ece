/*
 * Checks helpers that turn entity properties into queries and database names, against two users
 * added once, born before and after 2000. generateQueryString builds a where clause with ?
 * placeholders from request parameters, and find runs it unpaged through the base DAO.
 * SQLProcessor inlines values into native SQL and refuses some values, and DatabaseTableSupport
 * maps between properties, columns and types. The last two tests check that a session factory bean
 * that cannot be built throws, and that an auto proxy creator wraps beans by type with
 * interceptors that refuse a second call on the same thread.
 */
package com.galrelix.logistics.common.support;

import static org.junit.Assert.*;

import com.galrelix.logistics.common.dao.BaseDAO;
import com.galrelix.logistics.common.interceptor.CharacterInterceptor;
import com.galrelix.logistics.common.interceptor.InvokeOnceMethodPerThreadInterceptor;
import com.galrelix.logistics.common.service.Manager;
import com.galrelix.logistics.common.util.SQLProcessor;
import com.galrelix.logistics.common.util.ThreadLocalUtils;
import com.galrelix.logistics.sample.user.UserManagerTest;
import com.galrelix.logistics.sample.user.service.UserManager;
import com.galrelix.logistics.sample.user.service.impl.UserManagerImpl;
import com.galrelix.logistics.sample.user.to.User;
import com.galrelix.logistics.support.Contexts;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

public class DatabaseHelpersTest {

	/**
	 * Shared by all tests, which use it to parse and format plain days.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	@BeforeClass
	public static void addUsers() throws Exception {
		// Each string is a six-character code, a space, then a birthday; "qs_old 1990-05-01" gives
		// code qs_old and day 1990-05-01.
		for (String code : new String[] { "qs_old 1990-05-01", "qs_new 2005-05-01" }) {
			User user = UserManagerTest.user(code.substring(0, 6), "p");
			user.setBirthday(DAY.parse(code.substring(7)));
			((UserManager) Contexts.bean("portal.userManager")).addUser(user);
		}
	}

	@Test
	public void requestParametersBecomeAConditionThatFindsUsers() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("userCode", "QS");
		request.addParameter("start_birthday", "2000-01-01");
		request.addParameter("userName", "");
		// The empty userName and the unknown parameter add no terms, as the three-term clause
		// below shows.
		request.addParameter("unknown", "x");
		request.addParameter("end_birthday", "2010-12-31");
		// Modes 1 to 4 give a leading %, a trailing %, both, or the value as it is.
		String[] likes = { "%QS", "QS%", "%QS%", "QS" };
		for (int mode = 1; mode <= 4; mode++) {
			assertEquals(likes[mode - 1], CommonQuerySupport.generateQueryString(User.class, request, true, mode).getValues()[0]);
		}
		CommonQuerySupport.QueryHelper query = CommonQuerySupport.generateQueryString(User.class, request, true, 2);
		// start_ and end_ prefixes become >= and <= on the named property.
		assertEquals("{userCode} like ? and {birthday} >= ? and {birthday} <= ?", query.getQueryString());
		assertEquals(DAY.parse("2010-12-31"), query.getValues()[2]);
		List found = find(query);
		// Only qs_new's 2005 birthday falls between 2000 and 2010.
		assertEquals(1, found.size());
		assertEquals("QS_NEW", ((User) found.get(0)).getUserCode());
	}

	@Test
	public void anEndDayTakesAllOfThatDayOfATimestamp() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("userCode", "QS");
		// Both users were created today, so ending at today's day must still take every time
		// within it.
		request.addParameter("end_createTime", DAY.format(new Date()));
		assertEquals(2, find(CommonQuerySupport.generateQueryString(User.class, request, true, 2)).size());
	}

	private static List find(CommonQuerySupport.QueryHelper query) {
		PageHelpBean page = new PageHelpBean();
		// Without page splitting every match is fetched.
		page.setNeedSplitPage(false);
		page.setQueryString(query.getQueryString());
		page.setValues(query.getValues());
		return ((BaseDAO) Contexts.bean("baseDAO")).getObjects(User.class, page).getContent();
	}

	@Test
	public void nativeSqlRunsOnH2AndUnsafeValuesAreRefused() throws Exception {
		// The alias u prefixes each column, strings are quoted, dates go through to_date, and
		// numbers are written plain.
		String sql = SQLProcessor.getNativeSql(User.class,
				"select USER_CODE from EDIWEB_SYSTEM_USER u where {userCode} like ? and {birthday} < ? and {userId} < ?",
				new Object[] { "QS%", DAY.parse("2000-01-01"), new BigDecimal(100000) }, "u");
		assertEquals("select USER_CODE from EDIWEB_SYSTEM_USER u where u.USER_CODE like 'QS%'"
				+ " and u.BIRTHDAY < to_date('2000-01-01','yyyy-MM-dd') and u.USER_ID < 100000", sql);
		// Only qs_old was born before 2000.
		assertEquals(Arrays.asList("QS_OLD"),
				new JdbcTemplate((DataSource) Contexts.bean("dataSource")).queryForList(sql, String.class));
		// A null alias leaves columns bare, and the BigDecimal keeps its scale.
		assertEquals("USER_ID < 1234.5678",
				SQLProcessor.getNativeSql(User.class, "{userId} < ?", new Object[] { new BigDecimal("1234.5678") }, null));
		List<String> refused = new ArrayList<String>();
		// A quote, and, or, and a comment marker; a count of 4 shows each one was refused with an
		// IllegalArgumentException.
		for (String bad : new String[] { "it's", "a and b", "a or b", "a--" }) {
			try {
				SQLProcessor.getNativeSql(User.class, "{userCode} = ?", new Object[] { bad }, null);
			} catch (IllegalArgumentException e) {
				refused.add(bad);
			}
		}
		assertEquals(4, refused.size());
	}

	@Test
	public void tableColumnTypeAndPropertyLookUps() {
		assertEquals("EDIWEB_SYSTEM_USER", DatabaseTableSupport.getTableName(User.class));
		assertEquals("USER_ID", DatabaseTableSupport.getColumnNameByPropertyName(User.class, "userId"));
		assertEquals("date", DatabaseTableSupport.getPropertyClassNameByPropertyName(User.class, "birthday"));
		assertEquals("workUnit", DatabaseTableSupport.getPropertyNameByColumnName(User.class, "WORK_UNIT"));
		assertTrue(DatabaseTableSupport.isContainProperty(User.class, "userId"));
		assertFalse(DatabaseTableSupport.isContainProperty(User.class, "roleName"));
	}

	@Test
	public void aSessionFactoryThatCannotBeBuiltFailsTheStart() throws Exception {
		Contexts.get();
		HibernateHelpSessionFactoryBean factory = new HibernateHelpSessionFactoryBean();
		factory.setJndiName("java:comp/env/none");
		factory.setDataSource((DataSource) Contexts.bean("dataSource"));
		// A mapping resource that does not exist, so building the factory must throw.
		factory.setMappingResources(new String[] { "no/such/Mapping.hbm.xml" });
		try {
			factory.afterPropertiesSet();
			fail("a failed build must not be passed over");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void managerOfAListedTypeIsProxiedAndCalledOncePerThread() {
		// A child of the shared context, so sample.userDao resolves from the parent.
		StaticApplicationContext context = new StaticApplicationContext(Contexts.get());
		context.registerSingleton("once", InvokeOnceMethodPerThreadInterceptor.class);
		context.registerSingleton("character", CharacterInterceptor.class);
		// Beans of type Manager are proxied with the "once" interceptor and then the "character"
		// interceptor.
		context.registerSingleton("creator", BeanTypeAutoProxyCreator.class, new MutablePropertyValues()
				.add("types", new Class[] { Manager.class }).add("interceptorNames", new String[] { "once", "character" }));
		context.registerSingleton("users", UserManagerImpl.class,
				new MutablePropertyValues().add("userDao", new RuntimeBeanReference("sample.userDao")));
		context.registerSingleton("plain", ArrayList.class);
		context.refresh();
		// An ArrayList is not a Manager, so it stays unproxied.
		assertFalse(AopUtils.isAopProxy(context.getBean("plain")));
		UserManager users = (UserManager) context.getBean("users");
		User admin = UserManagerTest.user("admin", "admin");
		assertEquals("UserLoginOk", users.getUserLoginInfo(admin));
		try {
			users.getUserLoginInfo(admin);
			fail("second call on the thread ran");
		} catch (RuntimeException refused) {
			assertEquals("only allow operation once in same thread!!!", refused.getMessage());
		} finally {
			// Clears the thread's stored values and closes the child context, so nothing from this
			// test stays on the thread.
			ThreadLocalUtils.clear();
			context.close();
		}
	}
}
