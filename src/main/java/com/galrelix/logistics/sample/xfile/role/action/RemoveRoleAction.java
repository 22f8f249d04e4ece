/*
 * Struts action that deletes a role: it builds a TRole carrying only the id from the Id request
 * parameter, passes it to the injected TRoleManager's removeRole, and forwards to "success".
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
 * 功能:删除角色Action
 *
 */
public class RemoveRoleAction extends BaseAction {

	// 角色Service
	private TRoleManager roleManager;


	/**
	 * 删除角色
	 */
	public ActionForward onSubmit(ActionMapping mapping, Object bean,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		String roleId = request.getParameter("Id");
		TRole role = new TRole();
		// Id must be a decimal number: a missing or non-numeric value makes new Long throw
		// NumberFormatException, so nothing is removed.
		role.setRoleId(new Long(roleId));
		roleManager.removeRole(role);
		return mapping.findForward("success");
	}

	public TRoleManager getRoleManager() {
		return roleManager;
	}

	public void setRoleManager(TRoleManager pRoleManager) {
		roleManager = pRoleManager;
	}

}
