/*
 * Struts action that builds one page of the role list: it reads the requested page number,
 * configures a PageHelpBean, lets the injected TRoleManager fill it, and stores it under splitPage
 * for the list view.
 */
package com.galrelix.logistics.sample.xfile.role.action;

import com.galrelix.logistics.common.action.BaseAction;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.xfile.role.service.TRoleManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 功能:初始化角色列表Action
 *
 */
public class InitialRoleListAction extends BaseAction {


	private TRoleManager roleManager;

	public TRoleManager getRoleManager() {
		return roleManager;
	}

	public void setRoleManager(TRoleManager pRoleManager) {
		this.roleManager = pRoleManager;
	}

	/**
	 * 跳向角色列表
	 */
	public ActionForward onSubmit(ActionMapping mapping, Object bean,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		// A missing currentPage means page 1; a non-numeric value such as "abc" throws
		// NumberFormatException before the page bean is built.
		int currentPage = (request.getParameter("currentPage") == null) ? 1 : new Integer(
				request.getParameter("currentPage")).intValue();

			PageHelpBean page = new PageHelpBean();
			page.setRecordsPerPage(8);
			page.setCurrentPage(currentPage);
			page.setNeedCacheQueryPage(false);
			// The manager works on the bean passed in, and the view reads the results from that
			// same bean stored as splitPage.
			roleManager.getPageRoleList(page);
			request.setAttribute("splitPage", page);


		return mapping.findForward("success");
	}

}
