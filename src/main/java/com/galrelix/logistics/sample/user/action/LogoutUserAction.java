package com.galrelix.logistics.sample.user.action;

import com.galrelix.logistics.common.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogoutUserAction extends BaseAction {

    public LogoutUserAction() {

    }

    /*
     * BaseAction 方法实现
     */
    @Override
    public ActionForward onSubmit(ActionMapping actionMapping, Object object, HttpServletRequest httpservletrequest,
            HttpServletResponse httpservletresponse) throws Exception {
        httpservletrequest.getSession().removeAttribute("userLoginType");
        httpservletrequest.getSession().removeAttribute("ediClientType");
        httpservletrequest.getSession().removeAttribute("userId");
        httpservletrequest.getSession().removeAttribute("EDI_WEB_SYSTEM_USER");
        httpservletrequest.getSession().invalidate();
        return actionMapping.findForward("success");
    }

}
