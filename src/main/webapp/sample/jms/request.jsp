<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>申请贷款</title></head>
<body>
<h1>申请贷款</h1>
<form method="post" action="loan.do">
  <input type="hidden" name="action" value="requsetLoan"/>
  <p>申请人: <input type="text" name="applicantName"/></p>
  <p>金额: <input type="text" name="amount"/></p>
  <p><input type="submit" value="申请"/></p>
</form>
<p><a href="loan.do?action=getLoanList">贷款记录</a></p>
</body>
</html>
