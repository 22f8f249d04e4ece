<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://displaytag.sf.net" prefix="display"%>
<html><head><title>角色列表</title></head><body>
<p><a href="toolbar.do">工具栏</a> | <a href="initAdd.do">添加角色</a></p>
<display:table name="${splitPage.content}" uid="row" decorator="com.galrelix.logistics.sample.xfile.role.displaytag.RoleListDecorator">
  <display:column property="roleId" title="编号"/>
  <display:column property="roleName" title="名称"/>
  <display:column property="company" title="公司"/>
  <display:column property="sysType" title="对应系统"/>
  <display:column property="parentRoleId" title="父节点"/>
  <display:column property="levelType" title="节点方式"/>
  <display:column property="roleResume" title="说明"/>
  <display:column title="操作">
    <a href="initEdit.do?Id=${row.roleId}">编辑</a>
    <form method="post" action="remove.do"><input type="hidden" name="Id" value="${row.roleId}"/><input type="submit" value="删除"/></form>
  </display:column>
</display:table>
<p>第 ${splitPage.currentPage}/${splitPage.totalPage} 页，共 ${splitPage.totalRecords} 条
  <a href="list.do?currentPage=${splitPage.currentPage > 1 ? splitPage.currentPage - 1 : 1}">上一页</a>
  <a href="list.do?currentPage=${splitPage.currentPage < splitPage.totalPage ? splitPage.currentPage + 1 : splitPage.currentPage}">下一页</a></p>
</body></html>
