<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<html><head><title>添加角色</title></head><body>
<form method="post" action="add.do">
<p>名称 <input name="roleName"/></p>
<p>公司 <input name="company"/></p>
<p>对应系统 <input name="sysType"/></p>
<p>父节点 <input name="parentRoleId"/></p>
<p>是否启用 <select name="roleEnable"><option value="1">是</option><option value="0">否</option></select></p>
<p>节点方式 <select name="levelType"><option>0</option><option>1</option><option>2</option><option>3</option><option>4</option></select></p>
<p>说明 <input name="roleResume"/></p>
<p><input type="submit" value="保存"/> <a href="list.do">返回</a></p>
</form>
</body></html>
