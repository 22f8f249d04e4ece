<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title>Add a user</title></head>
<body>
<h1>Add a user</h1>
<html:form action="/sample/user/add">
  <table>
    <tr><td>Code</td><td><html:text property="userCode"/></td></tr>
    <tr><td>Password</td><td><html:password property="userPwd"/></td></tr>
    <tr><td>Password again</td><td><html:password property="userPwd2"/></td></tr>
    <tr><td>Name</td><td><html:text property="userName"/></td></tr>
    <tr><td>Sex</td><td><html:text property="userSex"/></td></tr>
    <tr><td>Telephone</td><td><html:text property="userTel"/></td></tr>
    <tr><td>Mobile</td><td><html:text property="mobile"/></td></tr>
    <tr><td>E-mail</td><td><html:text property="EMail"/></td></tr>
    <tr><td>Work unit</td><td><html:text property="workUnit"/></td></tr>
    <tr><td>Department</td><td><html:text property="userDpt"/></td></tr>
    <tr><td>Duty</td><td><html:text property="userDuty"/></td></tr>
    <tr><td>Login type (1 = administrator)</td><td><html:text property="userLoginType"/></td></tr>
    <tr><td>In use</td><td><html:select property="isUse"><html:option value="1">yes</html:option><html:option value="0">no</html:option></html:select></td></tr>
  </table>
  <html:submit value="Add"/>
</html:form>
<p><a href="list.do">Users</a></p>
</body>
</html>
