/*
 * Struts plug-in that lets Spring create the web application context, then stores that context in
 * CommonDataSupport under APPLICATIONCONTEXT_NAME so it can be looked up there.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.support.CommonDataSupport;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.struts.ContextLoaderPlugIn;

public class MyContextLoaderPlugIn extends ContextLoaderPlugIn {

    /**
     * @see org.springframework.web.struts.ContextLoaderPlugIn#onInit()
     */
    @Override
    protected void onInit() throws ServletException {

        // Spring calls onInit after the plug-in has built its context, so getWebApplicationContext
        // below returns it.
        super.onInit();
        // 将WebApplicationContext保存
        CommonDataSupport.setObject(CommonDataSupport.APPLICATIONCONTEXT_NAME,
                getWebApplicationContext());
    }

    private static Log log = LogFactory.getLog(MyContextLoaderPlugIn.class);

}
