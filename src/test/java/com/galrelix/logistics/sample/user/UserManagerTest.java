/*
 * Calls the portal.userManager bean directly for the cases the screen tests leave out: a disabled
 * user's login, paging by query string, an update of an unsaved user, the password change and its
 * logging, and blank input to Encrypt. Users added here are not removed, so each test uses its own
 * codes. The user method builds an enabled user, which UserScreensTest also uses.
 */
package com.galrelix.logistics.sample.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.common.util.Encrypt;
import com.galrelix.logistics.sample.user.service.UserManager;
import com.galrelix.logistics.sample.user.to.User;
import com.galrelix.logistics.support.Contexts;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class UserManagerTest {

	/**
	 * Looking up the bean starts the shared root context on first use.
	 */
	private final UserManager users = (UserManager) Contexts.bean("portal.userManager");

	/**
	 * The user is enabled ("1"), and its name is derived from the code.
	 */
	public static User user(String code, String pwd) {
		User user = new User();
		user.setUserCode(code);
		user.setUserPwd(pwd);
		user.setUserName("name " + code);
		user.setIsUse("1");
		return user;
	}

	/** The screens cover adding, finding, updating, removing and the other login answers. */
	@Test
	public void userNotInUseIsRefused() {
		User user = user("um_off", "secret");
		user.setIsUse("0");
		users.addUser(user);
		// The check uses a fresh object with the same code and password, so the login is looked up
		// by code and not by the stored instance.
		assertEquals("用户未开通!", users.getUserLoginInfo(user("um_off", "secret")));
	}

	@Test
	public void pagesUsers() {
		for (int i = 0; i < 20; i++) {
			// This adds codes pg_a through pg_t, twenty users that the query below finds under the
			// upper-case prefix.
			users.addUser(user("pg_" + (char) ('a' + i), "p"));
		}
		PageHelpBean page = new PageHelpBean();
		page.setRecordsPerPage(8);
		page.setCurrentPage(2);
		page.setNeedCacheQueryPage(false);
		page.setQueryString("{userCode} like ? order by {userCode}");
		// The backslash escapes the underscore, so LIKE matches a literal underscore. {userCode}
		// is replaced by the mapped column.
		page.setValues(new Object[] { "PG\\_%" });
		users.getPageUserList(page);
		assertEquals(20, page.getTotalRecords());
		assertEquals(3, page.getTotalPage());
		assertEquals(8, page.getContent().size());
		// With 20 records at 8 a page there are 3 pages. Page 2 starts at record 9, which is pg_i
		// (a is 1, so i is 9).
		assertEquals("PG_I", ((User) page.getContent().get(0)).getUserCode());
	}

	@Test
	public void failedUpdateIsNotReportedAsDone() {
		try {
			// The user was never added, so it has no id.
			users.updateUser(user("um_noid", "p"));
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void passwordChangeDoesNotLogTheStoredDigest() {
		StringWriter logged = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), logged);
		Logger.getRootLogger().addAppender(appender);
		try {
			// The appender captures root-logger output only during this call and is removed in
			// finally, so other tests' logging is untouched.
			assertEquals("oldPWDIError!", users.changePassword("1", "new", "wrong"));
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
		// The captured log must not contain ADMIN's stored digest.
		assertFalse(logged.toString(), logged.toString().contains(users.findUserByUserCode("ADMIN").getUserPwd()));
	}

	@Test
	public void changedPasswordIsStored() {
		users.addUser(user("um_pwd", "old"));
		// The id is read back by code because the later call takes it as a string.
		String userId = String.valueOf(users.findUserByUserCode("um_pwd").getUserId());
		assertEquals("修改密码成功!", users.changePassword(userId, "new", "old"));
		assertEquals("UserLoginOk", users.getUserLoginInfo(user("um_pwd", "new")));
	}

	@Test
	public void blankTextToEncryptFailsTheCall() {
		try {
			// A string of only a space still counts as empty and is refused with the message
			// checked below.
			Encrypt.getEncryptString(" ", null);
			fail();
		} catch (IllegalArgumentException expected) {
			assertEquals("第一个串不能为空", expected.getMessage());
		}
	}
}
