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
    public ActionForward onSubmit(ActionMapping actionMapping, Object object, HttpServletRequest httpservletrequest,
            HttpServletResponse httpservletresponse) throws Exception {

        User userForm = (User) object;
        User user = null;
        String msg = "";
        String userLoginType = null;
        String ediClientType = null;
		if (userForm.getUserCode() == null || "".equals(userForm.getUserCode())) {
			httpservletrequest.setAttribute("msg", "没有此用户!");
			return actionMapping.findForward("success");
		}else{
			msg = userManage.getUserLoginInfo(userForm);
			if ("UserLoginOk".equals(msg)) {
				user = userManage.findUserByUserCode(userForm.getUserCode());
			} else {
				httpservletrequest.setAttribute("msg", msg);
			}
		}

        if (user != null) {
            userLoginType = user.getUserLoginType();
            ediClientType = user.getUserDpt();
            HttpSession session = httpservletrequest.getSession(true);
            session.setAttribute("userId", String.valueOf(user.getUserId()));
            session.setAttribute("SYSTEM_USER", user);
            session.setAttribute("userLoginType", userLoginType);
            session.setAttribute("ediClientType", ediClientType);
            return actionMapping.findForward("success");
        } else {
            return actionMapping.findForward("success");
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
