<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>用户列表</title></head>
<body>
<h1>用户列表</h1>
<table border="1">
  <tr><th>编号</th><th>用户代码</th><th>姓名</th><th>是否启用</th><th>操作</th></tr>
  <logic:iterate id="u" name="splitPage" property="content">
  <tr>
    <td>${u.userId}</td>
    <td><bean:write name="u" property="userCode"/></td>
    <td><bean:write name="u" property="userName"/></td>
    <td><bean:write name="u" property="isUse"/></td>
    <td><a href="see.do?Id=${u.userId}">查看</a> <a href="initialEdit.do?Id=${u.userId}">编辑</a>
      <a href="remove.do?Id=${u.userId}">删除</a></td>
  </tr>
  </logic:iterate>
</table>
<p>第 ${splitPage.currentPage}/${splitPage.totalPage} 页，共 ${splitPage.totalRecords} 条
  <a href="list.do?currentPage=1">首页</a>
  <logic:greaterThan name="splitPage" property="currentPage" value="1"><a href="list.do?currentPage=${splitPage.currentPage - 1}">上一页</a></logic:greaterThan>
  <logic:lessThan name="splitPage" property="currentPage" value="${splitPage.totalPage}"><a href="list.do?currentPage=${splitPage.currentPage + 1}">下一页</a></logic:lessThan>
  <a href="list.do?currentPage=${splitPage.totalPage}">末页</a></p>
<form action="remove.do" method="post">删除用户，编号以 ; 分隔: <input type="text" name="Id"/> <input type="submit" value="删除"/></form>
<p><a href="initialAdd.do">添加用户</a> | <a href="welcome.jsp">主页</a> | <a href="logout.do">退出</a></p>
</body>
</html>
