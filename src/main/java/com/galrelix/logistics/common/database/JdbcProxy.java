/*
 * Supplies JDBC objects to the data layer. getConnection prefers a connection stored in the
 * thread-local map under a fixed key over the one passed in. getStatementProxy wraps a Statement
 * in a dynamic proxy that logs SQL-running calls before delegating every call unchanged.
 */
package com.galrelix.logistics.common.database;

import com.galrelix.logistics.common.util.ThreadLocalUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 取本线程绑定的连接;为Statement加上记录SQL的代理
 */
public class JdbcProxy {

	private static final Log log = LogFactory.getLog(JdbcProxy.class);

	/**
	 * OpenConnectionFilter为本线程绑定了连接时返回该连接,否则返回传入的连接
	 */
	public static Connection getConnection(Connection connection) {
		Connection bound = (Connection) ThreadLocalUtils.get("java.sql.Connection.ProxyConnection");
		return bound != null ? bound : connection;
	}

	public static Statement getStatementProxy(final Statement statement) {
		Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
		// Collects interfaces from the whole class hierarchy, so the proxy also implements
		// PreparedStatement or CallableStatement when the driver class does and callers can cast
		// it back.
		for (Class<?> c = statement.getClass(); c != null; c = c.getSuperclass()) {
			interfaces.addAll(Arrays.asList(c.getInterfaces()));
		}
		return (Statement) Proxy.newProxyInstance(JdbcProxy.class.getClassLoader(),
				interfaces.toArray(new Class[interfaces.size()]), new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Logs the first argument, which for execute(String) or addBatch(String)
						// is the SQL text; calls without arguments, such as executeBatch, log the
						// statement's toString instead.
						if (method.getName().startsWith("execute") || method.getName().equals("addBatch")) {
							log.info("sql " + method.getName() + ": "
									+ (args != null && args.length > 0 ? args[0] : statement));
						}
						try {
							return method.invoke(statement, args);
						} catch (InvocationTargetException e) {
							// Unwraps the reflection wrapper so that callers see the original
							// SQLException rather than an InvocationTargetException.
							throw e.getTargetException();
						}
					}
				});
	}
}
