<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>TemplateExamples</title></head>
<body>
<h1>TemplateExamples: log in</h1>
<logic:present name="msg" scope="request"><p><bean:write name="msg"/></p></logic:present>
<html:form action="/sample/user/login">
  User code: <html:text property="userCode"/>
  Password: <html:password property="userPwd" redisplay="false"/>
  <html:submit value="Log in"/>
</html:form>
</body>
</html>
