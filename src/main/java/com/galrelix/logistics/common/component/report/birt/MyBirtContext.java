package com.galrelix.logistics.common.component.report.birt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.birt.report.IBirtConstants;
import org.eclipse.birt.report.context.BaseContext;

/**
 * 报表查看器上下文
 */
public class MyBirtContext extends BaseContext {
	public MyBirtContext(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
    }
	/**
     * Initialize bean according to request parameters.
     */
    protected void __init()
    {
        // Search attribute bean in request scope.
        this.bean = (MyViewerAttributeBean) request.getAttribute( IBirtConstants.ATTRIBUTE_BEAN );

        if ( bean == null )
        {
            // prevent override bean when this context is nested
        	long beginTime =  System.currentTimeMillis();
            bean = new MyViewerAttributeBean( request );
            System.out.println(" 初始化MyViewerAttributeBean 时间是  " + (System.currentTimeMillis() - beginTime));
        }
        request.setAttribute( IBirtConstants.ATTRIBUTE_BEAN, bean );
    }
}
