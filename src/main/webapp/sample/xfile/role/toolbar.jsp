<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean"%>
<html><head><title>角色</title></head><body>
<p>登录类型: <bean:write name="userLoginType" scope="session"/></p>
<p><a href="list.do">角色列表</a> | <a href="initAdd.do">添加角色</a></p>
</body></html>
