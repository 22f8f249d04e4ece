package com.galrelix.logistics.sample.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.user.service.UserManager;
import com.galrelix.logistics.sample.user.to.User;
import com.galrelix.logistics.support.Contexts;

import org.junit.Test;

public class UserManagerTest {

	private final UserManager users = (UserManager) Contexts.bean("portal.userManager");

	static User user(String code, String pwd) {
		User user = new User();
		user.setUserCode(code);
		user.setUserPwd(pwd);
		user.setUserName("name " + code);
		user.setIsUse("1");
		return user;
	}

	@Test
	public void addFindUpdateRemove() {
		users.addUser(user("um_one", "secret"));
		User stored = users.findUserByUserCode("UM_ONE");
		assertNotNull(stored);
		assertEquals("用户已存在!", users.addUser(user("um_one", "other")));
		assertEquals("UserLoginOk", users.getUserLoginInfo(user("um_one", "secret")));
		assertEquals("登录密码错误", users.getUserLoginInfo(user("um_one", "wrong")));
		assertEquals("没有此用户!", users.getUserLoginInfo(user("nobody", "secret")));
		stored.setIsUse("0");
		users.updateUser(stored);
		assertEquals("用户未开通!", users.getUserLoginInfo(user("um_one", "secret")));
		assertEquals("0", users.getUser(String.valueOf(stored.getUserId())).getIsUse());
		users.removeUser(stored);
		assertNull(users.findUserByUserCode("UM_ONE"));
	}

	@Test
	public void pagesUsers() {
		for (int i = 0; i < 20; i++) {
			users.addUser(user("pg_" + (char) ('a' + i), "p"));
		}
		PageHelpBean page = new PageHelpBean();
		page.setRecordsPerPage(8);
		page.setCurrentPage(2);
		page.setNeedCacheQueryPage(false);
		page.setQueryString("{userCode} like ? order by {userCode}");
		page.setValues(new Object[] { "PG\\_%" });
		users.getPageUserList(page);
		assertEquals(20, page.getTotalRecords());
		assertEquals(3, page.getTotalPage());
		assertEquals(8, page.getContent().size());
		assertEquals("PG_I", ((User) page.getContent().get(0)).getUserCode());
	}
}
