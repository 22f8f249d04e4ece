<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title>贷款已申请</title></head>
<body>
<h1>贷款已申请</h1>
<p><bean:write name="loanForm" property="applicantName"/> 的贷款申请
 (金额 <bean:write name="loanForm" property="amount"/>) 已进入队列。</p>
<p><a href="loan.do?action=initialLoanRequset">再次申请贷款</a> | <a href="loan.do?action=getLoanList">贷款记录</a></p>
</body>
</html>
