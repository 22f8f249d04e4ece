/*
 * Concrete role type with no fields of its own; both constructors pass straight through to
 * BaseRole.
 */
package com.galrelix.logistics.sample.xfile.role.to;

import java.io.Serializable;

/**
 * 角色信息
 * 
 * 
 */
public class TRole extends BaseRole implements Serializable {

	public TRole() {
		super();
	}

	public TRole(String roleName, String sysType,String  parentRoleId,String roleEnable,String roleResume) {
		super(roleName, sysType,parentRoleId,roleEnable,roleResume);
	}
}
