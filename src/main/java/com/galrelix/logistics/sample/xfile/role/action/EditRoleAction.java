/*
 * Struts action for the edit-role submission: the bound TRole is logged, passed to the injected
 * TRoleManager's updateRole, and control forwards to "success".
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
 * 功能:编辑角色Action
 *
 */
public class EditRoleAction extends BaseAction {

	// 角色Service
	private TRoleManager roleManager;

	/**
	 * 更新角色
	 */
	public ActionForward onSubmit(ActionMapping mapping, Object bean,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		TRole role = (TRole)bean;
		// Logging happens before the update, so the submitted values appear in the log even if
		// updateRole then throws.
		log.info(role);
		roleManager.updateRole(role);
		return mapping.findForward("success");
	}

	public TRoleManager getRoleManager() {
		return roleManager;
	}

	public void setRoleManager(TRoleManager pRoleManager) {
		roleManager = pRoleManager;
	}

}
