/*
 * Struts action that only opens the add-role page: onSubmit does no lookup and always forwards to
 * "success", while a TRoleManager can still be injected through the setter.
 */
package com.galrelix.logistics.sample.xfile.role.action;

import com.galrelix.logistics.common.action.BaseAction;
import com.galrelix.logistics.sample.xfile.role.service.TRoleManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 功能：初始化添加角色Action
 *
 */
public class InitialAddRoleAction extends BaseAction {

	// 角色Service
	private TRoleManager roleManager;

	/**
	 * 跳向添加界面
	 */
	public ActionForward onSubmit(ActionMapping mapping, Object bean,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Nothing from the request or session is read, so the "success" forward must exist in the
		// action mapping for the page to open.
		return mapping.findForward("success");
	}
	public TRoleManager getRoleManager() {
		return roleManager;
	}

	public void setRoleManager(TRoleManager pRoleManager) {
		roleManager = pRoleManager;
	}

}
