package com.galrelix.logistics.sample.user.action;

import com.galrelix.logistics.common.action.BaseAction;
import com.galrelix.logistics.sample.user.service.UserManager;
import com.galrelix.logistics.sample.user.to.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginUserAction extends BaseAction {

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
		if (String.valueOf(userForm.getUserCode()) == null || "".equals(String.valueOf(userForm.getUserCode()))) {
			httpservletrequest.setAttribute("msg", "没有此用户!");
			return actionMapping.findForward("success");
		}else{
			user = null;
		}

        if (user != null) {
            userLoginType = user.getUserLoginType();
            ediClientType = user.getUserDpt();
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
