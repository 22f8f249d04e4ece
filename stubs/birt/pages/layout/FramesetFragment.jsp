<%--
  Stand-in for BIRT's viewer page /birt/pages/layout/FramesetFragment.jsp (no package registry
  serves the viewer pages): /frameset shows the report as the RunFragment.jsp stand-in writes it.
--%><%@ include file="RunFragment.jsp" %>
