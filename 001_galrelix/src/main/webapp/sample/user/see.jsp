<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title>User</title></head>
<body>
<h1>User <bean:write name="userContect" property="userCode"/></h1>
<table border="1">
  <tr><td>Id</td><td>${userContect.userId}</td></tr>
  <tr><td>Name</td><td><bean:write name="userContect" property="userName"/></td></tr>
  <tr><td>Sex</td><td><bean:write name="userContect" property="userSex"/></td></tr>
  <tr><td>Telephone</td><td><bean:write name="userContect" property="userTel"/></td></tr>
  <tr><td>Mobile</td><td><bean:write name="userContect" property="mobile"/></td></tr>
  <tr><td>E-mail</td><td><bean:write name="userContect" property="EMail"/></td></tr>
  <tr><td>Work unit</td><td><bean:write name="userContect" property="workUnit"/></td></tr>
  <tr><td>Department</td><td><bean:write name="userContect" property="userDpt"/></td></tr>
  <tr><td>Duty</td><td><bean:write name="userContect" property="userDuty"/></td></tr>
  <tr><td>Login type</td><td><bean:write name="userContect" property="userLoginType"/></td></tr>
  <tr><td>In use</td><td><bean:write name="userContect" property="isUse"/></td></tr>
  <tr><td>Created</td><td>${userContect.createTime}</td></tr>
</table>
<p><a href="initialEdit.do?Id=${userContect.userId}">Edit</a> | <a href="list.do">Users</a></p>
</body>
</html>
