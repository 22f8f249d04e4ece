/*
 * Logs a user in from the submitted User form. An empty user code sets a fixed "msg" attribute.
 * Otherwise UserManager.getUserLoginInfo returns a message, and only the exact text "UserLoginOk"
 * counts as success. On success the user is loaded by code and stored in the session with its id,
 * login type and department. Every path forwards to "success", so the view must tell outcomes
 * apart by "msg" or by the session attributes.
 */
package com.galrelix.logistics.sample.user.action;

import com.galrelix.logistics.common.action.BaseAction;
import com.galrelix.logistics.common.action.ILogin;
import com.galrelix.logistics.sample.user.service.UserManager;
import com.galrelix.logistics.sample.user.to.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginUserAction extends BaseAction implements ILogin {

    private UserManager userManage;

    public LoginUserAction() {

    }

    /*
     * BaseAction 方法实现
     */
    @Override
    public ActionForward onSubmit(ActionMapping mapping, Object bean, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        User userForm = (User) bean;
        User user = null;
        String msg = "";
        String userLoginType = null;
        String ediClientType = null;
		// Covers both null and "", and skips any UserManager call.
		if (userForm.getUserCode() == null || "".equals(userForm.getUserCode())) {
			request.setAttribute("msg", "没有此用户!");
			return mapping.findForward("success");
		}else{
			// Any message other than "UserLoginOk" is shown to the page as "msg".
			msg = userManage.getUserLoginInfo(userForm);
			if ("UserLoginOk".equals(msg)) {
				// If this lookup returns null, neither session data nor "msg" is set.
				user = userManage.findUserByUserCode(userForm.getUserCode());
			} else {
				request.setAttribute("msg", msg);
			}
		}

        if (user != null) {
            userLoginType = user.getUserLoginType();
            // The value stored as ediClientType comes from the user's department field.
            ediClientType = user.getUserDpt();
            // true creates a session when none exists yet.
            HttpSession session = request.getSession(true);
            // The id is stored as a String, not as a number.
            session.setAttribute("userId", String.valueOf(user.getUserId()));
            session.setAttribute("SYSTEM_USER", user);
            session.setAttribute("userLoginType", userLoginType);
            session.setAttribute("ediClientType", ediClientType);
            return mapping.findForward("success");
        } else {
            return mapping.findForward("success");
        }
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
