/*
 * Struts action that handles the add-role form submission: it casts the submitted bean to TRole,
 * hands it to the injected TRoleManager's addRole and forwards to "success".
 */
package com.galrelix.logistics.sample.xfile.role.action;

import com.galrelix.logistics.common.action.BaseAction;
import com.galrelix.logistics.sample.xfile.role.service.TRoleManager;
import com.galrelix.logistics.sample.xfile.role.to.TRole;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 功能：添加角色Action
 *
 */
public class AddRoleAction extends BaseAction {

	// 角色Service
	private TRoleManager roleManager;

	/**
	 * 添加角色
	 */
	public ActionForward onSubmit(ActionMapping mapping, Object bean,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The bean must be a TRole; any other type fails here with ClassCastException before
		// anything is saved.
		TRole role = (TRole)bean;
		roleManager.addRole(role);
		return mapping.findForward("success");
	}

	public TRoleManager getRoleManager() {
		return roleManager;
	}

	public void setRoleManager(TRoleManager pRoleManager) {
		this.roleManager = pRoleManager;
	}
}
