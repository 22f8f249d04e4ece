<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>用户登录</title></head>
<body>
<h1>用户登录</h1>
<logic:present name="msg" scope="request"><p><bean:write name="msg"/></p></logic:present>
<html:form action="/sample/user/login">
  用户代码: <html:text property="userCode"/>
  密码: <html:password property="userPwd" redisplay="false"/>
  <html:submit value="登录"/>
</html:form>
</body>
</html>
