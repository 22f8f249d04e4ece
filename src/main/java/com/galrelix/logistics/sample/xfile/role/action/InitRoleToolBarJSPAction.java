/*
 * Struts action that reads the login type from the session and then forwards to the role toolbar
 * page through the "success" mapping.
 */
package com.galrelix.logistics.sample.xfile.role.action;

import com.galrelix.logistics.common.action.BaseAction;
import com.galrelix.logistics.sample.xfile.role.service.TRoleManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ----------角色工具栏初始化Action
 *
 */
public class InitRoleToolBarJSPAction extends BaseAction {

	// 角色Service
	private TRoleManager roleManager;

	//读取会话中的用户登录类型后跳向角色工具栏页面
	public ActionForward onSubmit(ActionMapping mapping, Object bean,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		// The session must hold userLoginType: if it is absent, calling toString on null throws
		// NullPointerException and no forward is returned.
		String userLoginType = request.getSession().getAttribute("userLoginType").toString();
		return mapping.findForward("success");
	}
	public TRoleManager getRoleManager() {
		return roleManager;
	}

	public void setRoleManager(TRoleManager pRoleManager) {
		roleManager = pRoleManager;
	}

}
