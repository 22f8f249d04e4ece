<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title>添加用户</title></head>
<body>
<h1>添加用户</h1>
<html:form action="/sample/user/add">
  <table>
    <tr><td>用户代码</td><td><html:text property="userCode"/></td></tr>
    <tr><td>密码</td><td><html:password property="userPwd"/></td></tr>
    <tr><td>确认密码</td><td><html:password property="userPwd2"/></td></tr>
    <tr><td>姓名</td><td><html:text property="userName"/></td></tr>
    <tr><td>性别</td><td><html:text property="userSex"/></td></tr>
    <tr><td>电话</td><td><html:text property="userTel"/></td></tr>
    <tr><td>手机</td><td><html:text property="mobile"/></td></tr>
    <tr><td>电子邮件</td><td><html:text property="EMail"/></td></tr>
    <tr><td>工作单位</td><td><html:text property="workUnit"/></td></tr>
    <tr><td>部门</td><td><html:text property="userDpt"/></td></tr>
    <tr><td>职务</td><td><html:text property="userDuty"/></td></tr>
    <tr><td>登录类型 (1 = 管理员)</td><td><html:text property="userLoginType"/></td></tr>
    <tr><td>是否启用</td><td><html:select property="isUse"><html:option value="1">是</html:option><html:option value="0">否</html:option></html:select></td></tr>
  </table>
  <html:submit value="添加"/>
</html:form>
<p><a href="list.do">用户列表</a></p>
</body>
</html>
