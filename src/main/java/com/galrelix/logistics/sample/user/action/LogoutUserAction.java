/*
 * Logs out by removing four session attributes and then invalidating the session, which drops
 * every remaining attribute, before forwarding to "success".
 */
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
    public ActionForward onSubmit(ActionMapping mapping, Object bean, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // getSession() creates a new session when none exists, so logging out without one creates
        // a session and then invalidates it.
        request.getSession().removeAttribute("userLoginType");
        request.getSession().removeAttribute("ediClientType");
        request.getSession().removeAttribute("userId");
        request.getSession().removeAttribute("EDI_WEB_SYSTEM_USER");
        // Invalidation also discards attributes not removed above, such as SYSTEM_USER set at
        // login.
        request.getSession().invalidate();
        return mapping.findForward("success");
    }

}
