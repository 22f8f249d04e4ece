<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<logic:present name="msg" scope="request"><jsp:include page="/index.jsp"/></logic:present>
<logic:notPresent name="msg" scope="request">
<html>
<head><title>Welcome</title></head>
<body>
<h1>Welcome, <bean:write name="SYSTEM_USER" property="userName" scope="session" ignore="true"/></h1>
<ul>
  <li><html:link action="/sample/user/list">Users</html:link></li>
  <li><html:link action="/sample/user/initialAdd">Add a user</html:link></li>
  <li><html:link action="/sample/user/logout">Log out</html:link></li>
</ul>
</body>
</html>
</logic:notPresent>
