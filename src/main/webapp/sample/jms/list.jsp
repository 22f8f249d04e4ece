<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>贷款记录</title></head>
<body>
<h1>贷款记录</h1>
<logic:present name="historyBean">
<table border="1">
  <tr><th>申请人</th><th>金额</th><th>申请时间</th></tr>
  <tr>
    <td><bean:write name="historyBean" property="applicantName"/></td>
    <td>${historyBean.amount}</td>
    <td>${historyBean.requestTime}</td>
  </tr>
</table>
</logic:present>
<logic:notPresent name="historyBean">
<p>没有等待中的贷款申请。</p>
</logic:notPresent>
<p><a href="loan.do?action=getLoanList">下一条</a> | <a href="loan.do?action=initialLoanRequset">申请贷款</a></p>
</body>
</html>
