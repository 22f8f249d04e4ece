<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>Users</title></head>
<body>
<h1>Users</h1>
<table border="1">
  <tr><th>Id</th><th>Code</th><th>Name</th><th>In use</th><th></th></tr>
  <logic:iterate id="u" name="splitPage" property="content">
  <tr>
    <td>${u.userId}</td>
    <td><bean:write name="u" property="userCode"/></td>
    <td><bean:write name="u" property="userName"/></td>
    <td><bean:write name="u" property="isUse"/></td>
    <td><a href="see.do?Id=${u.userId}">view</a> <a href="initialEdit.do?Id=${u.userId}">edit</a>
      <a href="remove.do?Id=${u.userId}">remove</a></td>
  </tr>
  </logic:iterate>
</table>
<p>Page ${splitPage.currentPage} of ${splitPage.totalPage} (${splitPage.totalRecords} users):
  <a href="list.do?currentPage=1">first</a>
  <logic:greaterThan name="splitPage" property="currentPage" value="1"><a href="list.do?currentPage=${splitPage.currentPage - 1}">previous</a></logic:greaterThan>
  <logic:lessThan name="splitPage" property="currentPage" value="${splitPage.totalPage}"><a href="list.do?currentPage=${splitPage.currentPage + 1}">next</a></logic:lessThan>
  <a href="list.do?currentPage=${splitPage.totalPage}">last</a></p>
<form action="remove.do" method="post">Remove the users with the ids (separated by ;): <input type="text" name="Id"/> <input type="submit" value="Remove"/></form>
<p><a href="initialAdd.do">Add a user</a> | <a href="welcome.jsp">Home</a> | <a href="logout.do">Log out</a></p>
</body>
</html>
