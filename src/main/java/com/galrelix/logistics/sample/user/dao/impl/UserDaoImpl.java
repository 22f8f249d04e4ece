/*
 * Binds the user DAO type to the shared BaseDAO implementation, adding no members.
 */
package com.galrelix.logistics.sample.user.dao.impl;

import com.galrelix.logistics.common.dao.BaseDAO;
import com.galrelix.logistics.sample.user.dao.UserDao;

public class UserDaoImpl extends BaseDAO implements UserDao {
	
}
