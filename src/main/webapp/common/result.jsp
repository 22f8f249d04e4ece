<%@ page contentType="text/html; charset=UTF-8" import="com.galrelix.logistics.common.util.ThreadLocalUtils" %>
<html><head><title>操作结果</title></head>
<body><p><%= ThreadLocalUtils.get("message") != null ? ThreadLocalUtils.get("message") : "操作成功" %></p></body></html>
