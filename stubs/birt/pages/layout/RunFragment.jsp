<%--
  Stand-in for BIRT's viewer page /birt/pages/layout/RunFragment.jsp (the viewer pages come in no
  package registry). MyBirtReportView includes it for /run (and, through FramesetFragment.jsp, for
  /frameset) when the format is html. In place of the viewer's toolbar and frames it writes the
  report itself, run and rendered by the same handler /run uses for the other formats.
--%><%@ page trimDirectiveWhitespaces="true" import="org.eclipse.birt.report.context.BirtContext,
	org.eclipse.birt.report.service.actionhandler.BirtRunAndRenderActionHandler,
	org.eclipse.birt.report.soapengine.api.GetUpdatedObjectsResponse"
%><% new BirtRunAndRenderActionHandler(new BirtContext(request, response), null,
		new GetUpdatedObjectsResponse(), response.getOutputStream()).execute(); %>
