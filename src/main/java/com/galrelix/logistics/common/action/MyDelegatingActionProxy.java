/*
 * Struts action that fetches the real action bean for the current mapping from Spring and runs it
 * in place of itself. On every request it first gives that bean this proxy's ActionServlet, then
 * passes the mapping, form, request and response through unchanged and returns the delegate's
 * forward.
 */
package com.galrelix.logistics.common.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.struts.DelegatingActionProxy;

/**
 * 扩展DelegatingActionProxy，执行前为被代理的Action设置servlet
 */
public class MyDelegatingActionProxy extends DelegatingActionProxy {

    protected Log log = LogFactory.getLog(MyDelegatingActionProxy.class);

    /**
     * @see org.springframework.web.struts.DelegatingActionProxy#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // The Spring parent class resolves the bean from the mapping.
        Action delegateAction = getDelegateAction(mapping);

        // Set before each execute, so the delegate's getServlet returns this proxy's servlet while
        // it runs.
        delegateAction.setServlet(getServlet());

        return delegateAction.execute(mapping, form, request, response);
    }

}
