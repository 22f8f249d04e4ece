/*
 * Serves the BIRT report viewer by routing GET requests on their servlet path to one of two
 * fragments built in __init, a frameset fragment or a run fragment. Before each request is
 * handled, the report service is given the servlet context and an options object that carries the
 * request. A MyBirtContext is then returned, and __doGet reads the request and response from it.
 * POST requests are accepted but nothing is done with them.
 */
package com.galrelix.logistics.common.component.report.birt;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.report.IBirtConstants;
import org.eclipse.birt.report.context.IContext;
import org.eclipse.birt.report.presentation.aggregation.IFragment;
import org.eclipse.birt.report.presentation.aggregation.layout.FramesetFragment;
import org.eclipse.birt.report.presentation.aggregation.layout.RunFragment;
import org.eclipse.birt.report.service.BirtReportServiceFactory;
import org.eclipse.birt.report.service.api.InputOptions;
import org.eclipse.birt.report.servlet.BirtSoapMessageDispatcherServlet;
import org.eclipse.birt.report.utility.BirtUtility;

/**
 * 报表查看Servlet
 */
public class MyBirtReportView extends BirtSoapMessageDispatcherServlet {

    private static final long serialVersionUID = 1L;

    /**
     * Set as the JSP root path of both fragments, so changing it moves where both of them look for
     * their pages.
     */
    private String jspRootPath = "/birt";

    /**
     * Each fragment builds its composite before its JSP root is set, and __doGet reuses these same
     * two instances.
     */
    protected void __init( ServletConfig config )
    {
        viewer = new FramesetFragment(  );
        viewer.buildComposite( );
        viewer.setJSPRootPath( jspRootPath );

        run = new RunFragment(  );
        run.buildComposite( );
        run.setJSPRootPath( jspRootPath );
    }

    protected IContext __getContext( HttpServletRequest request,
            HttpServletResponse response ) throws BirtException
    {
        // Prepare BIRT engine and ReportService
        InputOptions options = new InputOptions( );

        // Set request into options, so it can be set into Java Script script
        // engineering environment
        options.setOption( InputOptions.OPT_REQUEST, request );

        // This runs before the context is created, so the report service sees this request through
        // the options.
        BirtReportServiceFactory.getReportService( ).setContext(
                getServletContext( ), options );

        return new MyBirtContext( request, response );
    }

    protected void __doGet( IContext context )
            throws ServletException, IOException, BirtException
    {
        String servletPath = context.getRequest( ).getServletPath( );

        IFragment fragment = null;
        // The servlet path is matched case-insensitively; a path that matches neither constant
        // leaves fragment null and nothing is written.
        if ( IBirtConstants.SERVLET_PATH_FRAMESET.equalsIgnoreCase( servletPath ) )
        {
            fragment = viewer;

        }
        else if ( IBirtConstants.SERVLET_PATH_RUN.equalsIgnoreCase( servletPath ) )
        {
            fragment = run;
        }

        // dispatch and process
        if ( fragment != null )
        {
            // The fragment writes the response itself, using the request and response held by the
            // context.
            fragment.service( context.getRequest( ), context.getResponse( ) );
        }
    }

    protected void __doPost( IContext context )
            throws ServletException, IOException, BirtException
    {
        // do nothing for report viewer.
    }
    
    /**
     * 不做用户认证，始终返回true
     */
    protected boolean __authenticate( HttpServletRequest request,
            HttpServletResponse response )
    {
        return true;
    }
    protected void __handleNonSoapException( HttpServletRequest request,
            HttpServletResponse response, Exception e )
            throws ServletException, IOException
    {
        // The stack trace is printed, then BirtUtility writes the error into the response body, so
        // the client sees the error in place of the report.
        e.printStackTrace( );
        // Output exception to servlet output stream
        BirtUtility.appendErrorMessage( response.getOutputStream( ), e );
    }	
    
}
