<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>Loan history</title></head>
<body>
<h1>Loan history</h1>
<logic:present name="historyBean">
<table border="1">
  <tr><th>Applicant</th><th>Amount</th><th>Requested</th></tr>
  <tr>
    <td><bean:write name="historyBean" property="applicantName"/></td>
    <td>${historyBean.amount}</td>
    <td>${historyBean.requestTime}</td>
  </tr>
</table>
</logic:present>
<logic:notPresent name="historyBean">
<p>No loan request is waiting.</p>
</logic:notPresent>
<p><a href="loan.do?action=getLoanList">Next</a> | <a href="loan.do?action=initialLoanRequset">Request a loan</a></p>
</body>
</html>
