/*
 * Lists users one page at a time. The action builds a PageHelpBean of 8 rows for the requested
 * page and lets UserManager.getPageUserList fill it. The same object is then exposed as request
 * attribute "splitPage".
 */
package com.galrelix.logistics.sample.user.action;

import com.galrelix.logistics.common.action.BaseAction;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.user.service.UserManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InitialUserListAction extends BaseAction {

    private UserManager userManage;

    public InitialUserListAction() {

    }

    /**
     * get userManage.
     *
     * @return UserManager
     */
    public UserManager getUserManage() {
        return userManage;
    }

    /**
     * set userManage Modify userManage's value.
     *
     * @param userManage
     *            com.galrelix.logistics.sample.user.service.UserManager
     */
    public void setUserManage(UserManager userManage) {
        this.userManage = userManage;
    }

    /*
     * BaseAction 方法实现
     */
    @Override
    public ActionForward onSubmit(ActionMapping mapping, Object bean, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // A missing "currentPage" defaults to 1. Non-numeric text throws NumberFormatException,
        // and 0 or negative numbers are passed on unchanged.
        int currentPage = request.getParameter("currentPage") == null ? 1 : new Integer(
                request.getParameter("currentPage")).intValue();
        PageHelpBean page = new PageHelpBean();
        // Page size is fixed here at 8 rows.
        page.setRecordsPerPage(8);
        page.setCurrentPage(currentPage);
        page.setNeedCacheQueryPage(false); //每次刷新的时候重新读取数据
        // The return value is not used, so the view sees only what getPageUserList writes into
        // page.
        this.userManage.getPageUserList(page);
        request.setAttribute("splitPage", page);
        return mapping.findForward("success");
    }

}
