<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title>用户信息</title></head>
<body>
<h1>用户 <bean:write name="userContect" property="userCode"/></h1>
<table border="1">
  <tr><td>编号</td><td>${userContect.userId}</td></tr>
  <tr><td>姓名</td><td><bean:write name="userContect" property="userName"/></td></tr>
  <tr><td>性别</td><td><bean:write name="userContect" property="userSex"/></td></tr>
  <tr><td>电话</td><td><bean:write name="userContect" property="userTel"/></td></tr>
  <tr><td>手机</td><td><bean:write name="userContect" property="mobile"/></td></tr>
  <tr><td>电子邮件</td><td><bean:write name="userContect" property="EMail"/></td></tr>
  <tr><td>工作单位</td><td><bean:write name="userContect" property="workUnit"/></td></tr>
  <tr><td>部门</td><td><bean:write name="userContect" property="userDpt"/></td></tr>
  <tr><td>职务</td><td><bean:write name="userContect" property="userDuty"/></td></tr>
  <tr><td>登录类型</td><td><bean:write name="userContect" property="userLoginType"/></td></tr>
  <tr><td>是否启用</td><td><bean:write name="userContect" property="isUse"/></td></tr>
  <tr><td>创建时间</td><td>${userContect.createTime}</td></tr>
</table>
<p><a href="initialEdit.do?Id=${userContect.userId}">编辑</a> | <a href="list.do">用户列表</a></p>
</body>
</html>
