<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title>Loan requested</title></head>
<body>
<h1>Loan requested</h1>
<p>The loan request of <bean:write name="loanForm" property="applicantName"/>
 (amount <bean:write name="loanForm" property="amount"/>) is on the queue.</p>
<p><a href="loan.do?action=initialLoanRequset">Request another loan</a> | <a href="loan.do?action=getLoanList">Loan history</a></p>
</body>
</html>
