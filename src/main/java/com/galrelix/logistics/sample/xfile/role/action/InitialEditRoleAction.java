/*
 * Struts action that prepares the edit-role page: it loads the role named by the Id parameter
 * through the injected TRoleManager, passes it with the current form to fillPropertyFromBean,
 * exposes its level type as a request attribute, and forwards to "success".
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
 * 功能: 初始化编辑角色Action
 *
 */
public class InitialEditRoleAction extends BaseAction {

	// 角色Service
	private TRoleManager roleManager;

	/**
	 * 跳向编辑页面
	 */
	public ActionForward onSubmit(ActionMapping mapping, Object bean,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		String roleId = request.getParameter("Id");
		TRole role = roleManager.getRole(roleId);
		fillPropertyFromBean(getForm(),role);
		// levelType goes into request scope for the page; a null role from getRole would fail with
		// NullPointerException at this point if not earlier.
		request.setAttribute("levelType", role.getLevelType());
		return mapping.findForward("success");
	}
	public TRoleManager getRoleManager() {
		return roleManager;
	}

	public void setRoleManager(TRoleManager pRoleManager) {
		roleManager = pRoleManager;
	}
}
