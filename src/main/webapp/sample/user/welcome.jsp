<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<logic:present name="msg" scope="request"><jsp:include page="/index.jsp"/></logic:present>
<logic:notPresent name="msg" scope="request">
<html>
<head><title>欢迎</title></head>
<body>
<h1>欢迎, <bean:write name="SYSTEM_USER" property="userName" scope="session" ignore="true"/></h1>
<ul>
  <li><html:link action="/sample/user/list">用户列表</html:link></li>
  <li><html:link action="/sample/user/initialAdd">添加用户</html:link></li>
  <li><html:link action="/sample/user/logout">退出</html:link></li>
</ul>
</body>
</html>
</logic:notPresent>
