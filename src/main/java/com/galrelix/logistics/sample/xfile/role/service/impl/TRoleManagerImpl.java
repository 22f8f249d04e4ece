/*
 * Implements the role operations by forwarding each call to a RoleDao, which the setter also hands
 * to BaseManager. Add, update and remove return an empty message on success and let any DAO
 * exception propagate to the caller.
 */
package com.galrelix.logistics.sample.xfile.role.service.impl;

import com.galrelix.logistics.common.service.impl.BaseManager;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.xfile.role.dao.RoleDao;
import com.galrelix.logistics.sample.xfile.role.service.TRoleManager;
import com.galrelix.logistics.sample.xfile.role.to.RolePageBean;
import com.galrelix.logistics.sample.xfile.role.to.TRole;

import java.util.List;

/**
 * 角色管理
 * 
 * 
 */
public class TRoleManagerImpl extends BaseManager implements TRoleManager {
	
	private RoleDao roleDao;
	
	public RoleDao getRoleDao() {
		return roleDao;
	}
	
	/**
	 * Must run before any other method, since each one dereferences roleDao; the same DAO is also
	 * passed to the base class.
	 */
	public void setRoleDao(RoleDao roleDao) {
		super.setDAO(roleDao);
		this.roleDao = roleDao;
	}
	
	public String addRole(TRole role) {
		String msg = "";
		roleDao.addObject(role);
		return msg;
	}

	public String updateRole(TRole role) {
		String msg = "";
		try {
			roleDao.updateObject( role);
		} catch (Exception e) {
			throw e;
		}
		return msg;
	}
	
	public String removeRole(TRole role) {
		String msg = "";
		try {
			// Deletion goes by id alone, so the role's other fields are ignored.
			roleDao.removeObject(TRole.class, role.getRoleId());
		} catch (Exception e) {
			throw e;
		}
		return msg;
	}
	
	public List getRoles(){
		return	roleDao.getObjects(TRole.class);
	}
	
	public TRole getRole(String roleId){
		// The id must be a decimal string, e.g. "12" becomes 12L; anything else makes new Long
		// throw NumberFormatException.
		return	(TRole)roleDao.getObject(TRole.class,new Long(roleId));
	}
	public RolePageBean getPageRoleList(PageHelpBean query){
		// The DAO fills a PageHelpBean for the query, and its content and paging figures are
		// copied into a RolePageBean.
		PageHelpBean pageList=	roleDao.getObjects(TRole.class,query);
		return new RolePageBean(pageList);
		
	}
	
	public int getTotalPageRecord(){
		return -1;
	}
	
}
