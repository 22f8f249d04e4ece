/*
 * Declares role operations: add, update and remove return a message string, while queries fetch
 * all roles, one role by id string, or one page of roles.
 */
package com.galrelix.logistics.sample.xfile.role.service;

import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.xfile.role.to.RolePageBean;
import com.galrelix.logistics.sample.xfile.role.to.TRole;

import java.util.List;

/**
 * 基本的信息操作
 * 
 * 
 */
public interface TRoleManager {
	
	String addRole(TRole role);
	
	String updateRole(TRole role);
	
	String removeRole(TRole role);

	List getRoles();
	
	TRole getRole(String roleId);
	
	/**
	 * Takes paging parameters and returns the matching page of roles.
	 */
	RolePageBean getPageRoleList(PageHelpBean query);
	
}
