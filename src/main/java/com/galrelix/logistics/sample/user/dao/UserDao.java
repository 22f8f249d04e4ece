/*
 * Declares the user data-access type, adding nothing to the shared DAO contract.
 */
package com.galrelix.logistics.sample.user.dao;

import com.galrelix.logistics.common.dao.DAO;

public interface UserDao extends DAO {
	
}
