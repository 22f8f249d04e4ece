/*
 * Struts action that adds the submitted User through the injected UserManager, then forwards to
 * the mapping's "success" target.
 */
package com.galrelix.logistics.sample.user.action;

import com.galrelix.logistics.common.action.BaseAction;
import com.galrelix.logistics.sample.user.service.UserManager;
import com.galrelix.logistics.sample.user.to.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddUserAction extends BaseAction {

    /**
     * Injected through setUserManage; it is null until then, and onSubmit depends on it.
     */
    private UserManager userManage;

    public AddUserAction() {

    }

    /*
     * BaseAction 方法实现
     */
    @Override
    public ActionForward onSubmit(ActionMapping mapping, Object bean, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        log.info("tester add useraction");
        // The form bean must be a User, or the cast throws ClassCastException. Exceptions from
        // addUser propagate out of onSubmit.
        userManage.addUser((User) bean);
        return mapping.findForward("success");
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

}
