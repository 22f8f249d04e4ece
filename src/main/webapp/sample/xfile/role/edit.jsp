<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<html><head><title>编辑角色</title></head><body>
<html:form action="/sample/xfile/role/edit" method="post">
<html:hidden property="roleId"/><html:hidden property="userCounts"/>
<p>名称 <html:text property="roleName"/></p>
<p>公司 <html:text property="company"/></p>
<p>对应系统 <html:text property="sysType"/></p>
<p>父节点 <html:text property="parentRoleId"/></p>
<p>是否启用 <html:select property="roleEnable"><html:option value="1">是</html:option><html:option value="0">否</html:option></html:select></p>
<p>节点方式 <html:select property="levelType"><html:option value="0">0</html:option><html:option value="1">1</html:option><html:option value="2">2</html:option><html:option value="3">3</html:option><html:option value="4">4</html:option></html:select></p>
<p>说明 <html:text property="roleResume"/></p>
<p><html:submit value="保存"/> <a href="list.do">返回</a></p>
</html:form>
</body></html>
