<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Request a loan</title></head>
<body>
<h1>Request a loan</h1>
<form method="post" action="loan.do">
  <input type="hidden" name="action" value="requsetLoan"/>
  <p>Applicant name: <input type="text" name="applicantName"/></p>
  <p>Amount: <input type="text" name="amount"/></p>
  <p><input type="submit" value="Request"/></p>
</form>
<p><a href="loan.do?action=getLoanList">Loan history</a></p>
</body>
</html>
