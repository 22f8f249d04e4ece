/*
 * Adds raw-SQL operations on top of BaseDAO: sequence calls, uniqueness and statistic queries,
 * batch and single updates, and native-SQL paging that maps rows onto objects. Each method passes
 * its SQL to an inherited process* helper together with anonymous callbacks. One callback binds
 * positional parameters onto the PreparedStatement, and for queries another turns the ResultSet
 * into the returned value. getObjectPages relies on invokeMethod to convert each column through
 * the target field's String constructor.
 */
package com.galrelix.logistics.common.dao.impl;

import com.galrelix.logistics.common.dao.BaseDAO;
import com.galrelix.logistics.common.support.NativeSqlPageHelpBean;
import com.galrelix.logistics.common.support.PreparedStatementSetter;
import com.galrelix.logistics.common.support.ResultSetCallBacker;
import com.galrelix.logistics.common.util.BatchSqlCaller;
import com.galrelix.logistics.common.util.StoreProcedureCaller;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExtBaseDAO extends BaseDAO {
	/**
	 * seqName goes straight into the call text, so "seq_order" gives "{ ? = call seq_order() }".
	 * The INTEGER out value becomes a Long via its string form, so a null result makes the Long
	 * constructor throw NumberFormatException.
	 */
	public Long getSeq(String seqName) {
		return new Long(String.valueOf(super.processStoreProcedure(
				"{ ? = call " + seqName + "() } ", new StoreProcedureCaller() {

					public Object callStoreProcedure(
							CallableStatement callStatement)
							throws SQLException {
						callStatement.registerOutParameter(1, Types.INTEGER);
						callStatement.execute();
						return callStatement.getObject(1);
					}

				})));
	}
	
	/**
	 * The first column of the first row comes back as a long after a round trip through a String.
	 * args must not be null, since its length is read unconditionally.
	 */
	public long checkUnique(String sql, final Object[] args) {
		return Long.parseLong(String.valueOf(this.processQuery(sql,
				new PreparedStatementSetter() {

					public void setValues(PreparedStatement pst)
							throws SQLException {

						for (int i = 0; i < args.length; i++) {
							pst.setObject(i + 1, args[i]);
						}
					}
				}, new ResultSetCallBacker() {

					public Object extractData(ResultSet rs)
							throws SQLException {
						long val = -1;
						if (rs.next()) {
							// getLong yields 0 for an SQL NULL, so a NULL first column reads as 0,
							// not -1.
							val = rs.getLong(1);

						}
						return String.valueOf(val);
					}
				})));
	}
	
	/**
	 * Binds every value as a string, in order. Failures are logged and rethrown, so the caller and
	 * its transaction see that the update failed.
	 */
	public void updateSql(String sql, final String[] values) {
		try {
			this.processUpdate(sql, new PreparedStatementSetter() {

				public void setValues(PreparedStatement pst) throws SQLException {
					for (int i = 0; i < values.length; i++) {
						pst.setString(i + 1, values[i]);
					}
				}
			});

		} catch (Exception e) {
			log.error("SQL执行方法异常错误(updateSql):" + e); //$NON-NLS-1$
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * The callback only calls executeBatch, and the int[] it returns holds the driver's update
	 * count for each batched statement, in batch order.
	 */
	public int[] processSQL(String[] sqls) {
		return (int[]) super.processBatchSql(sqls, new BatchSqlCaller() {

			public Object callBatchSql(Statement statement) throws SQLException {
				return statement.executeBatch();
			}

		});
	}
	
	/**
	 * Column i+1 goes to the property named queryFields[i], so the select list must follow
	 * queryFields order. A row that throws while mapping fails the whole call.
	 */
	public NativeSqlPageHelpBean getObjectPages(final NativeSqlPageHelpBean page, final Class clazz,
			final String[] queryFields) {
		return (NativeSqlPageHelpBean) super.processSupportReport(page,
				new PreparedStatementSetter() {
					public void setValues(PreparedStatement pst) throws SQLException {
						String sqlString = page.getNativeSqlQueryString();
						Object[] obj = page.getValues();
						// Parameters are bound only when values exist and a '?' occurs after the
						// first character of the query; otherwise the statement runs with nothing
						// bound.
						if ((obj != null) && (sqlString.indexOf('?') > 0)) {
							if (obj != null) {
								for (int i = 0; i < obj.length; i++) {
									pst.setObject(i + 1, obj[i]);
								}
							}
						}
					}
				}, new ResultSetCallBacker() {
					public Object extractData(ResultSet rs) throws SQLException {
						ResultSetMetaData rsmd = rs.getMetaData();
						List list = new ArrayList();
						Object object = null;
						while (rs.next()) {
							try {
								object = clazz.newInstance();
								for (int i = 0; i < queryFields.length; i++) {
									String columnClassName = rsmd.getColumnClassName(i + 1);
									Class columnClass = Class.forName(columnClassName);
									Object param = rs.getObject(i + 1);
									if (param instanceof BigDecimal) {
										
											// Only a whole number becomes a long; a fraction such as 12.75 stays.
											if (((BigDecimal) param).stripTrailingZeros().scale() <= 0)
												param = rs.getLong(i + 1);

									} else if (param instanceof Timestamp) {
										// A Timestamp becomes a java.util.Date with the same
										// millisecond value, so sub-millisecond nanos are dropped.
										param = new Date(rs.getTimestamp(i + 1).getTime());
									}									
									// SQL NULL and empty-string columns both become "" and are
									// skipped, so those properties keep whatever the no-arg
									// constructor set.
									param = (param==null)?"":param;
									if(!"".equals(param)){
										// Setter and field names come from queryFields[i] by
										// changing only its first letter: "orderNo" and "OrderNo"
										// both give setOrderNo and field orderNo.
										invokeMethod(object, "set"+ queryFields[i].substring(0, 1).toUpperCase() + queryFields[i].substring(1, queryFields[i].length()),
												queryFields[i].substring(0, 1).toLowerCase()+ queryFields[i].substring(1, queryFields[i].length()), new Object[] { param });
									}
								}
								list.add(object);
							} catch (InstantiationException e) {
								e.printStackTrace();
								throw new RuntimeException(e);
							} catch (IllegalAccessException e) {
								e.printStackTrace();
								throw new RuntimeException(e);
							} catch (Exception e) {
								e.printStackTrace();
								throw new RuntimeException(e);
							}
						}
						return list;
					}
				});
	}

	/**
	 * Only args[0] is used: it is turned into a String, passed to the field type's public String
	 * constructor, and the public setter taking that type is then invoked. For a Long field and
	 * the value 42, this gives new Long("42"). A primitive field type has no constructor, so
	 * getConstructor throws NoSuchMethodException.
	 */
	public static Object invokeMethod(Object owner, String methodName, String fieldName, Object[] args) throws Exception {
		Class ownerClass = owner.getClass();
		Class superClass = null;
		// getGenericSuperclass is null only for Object, interfaces, primitives and void, so any
		// ordinary class gets its superclass here.
		if (ownerClass.getGenericSuperclass() != null) {
			superClass = ownerClass.getSuperclass();

		}
		try {
			Field field = ownerClass.getDeclaredField(fieldName);
			Class fieldType = field.getType();
			Constructor constructor = fieldType.getConstructor(String.class);
			Object obj = constructor.newInstance(String.valueOf(args[0]));
			Method method = ownerClass.getMethod(methodName, field.getType());
			return method.invoke(owner, obj);
		} catch (NoSuchFieldException e) {
			// field not declared on the class itself: try its direct superclass
			if (superClass != null) {
				Field field = superClass.getDeclaredField(fieldName);
				Class fieldType = field.getType();
				Constructor constructor = fieldType.getConstructor(String.class);
				Object obj = constructor.newInstance(String.valueOf(args[0]));
				Method method = superClass.getMethod(methodName, field.getType());
				return method.invoke(owner, obj);

			}
			// Null comes back only when there is no superclass. A field declared two or more
			// levels up makes getDeclaredField above throw NoSuchFieldException out of this
			// method.
			return null;
		}
	}
	
	/**
	 * Returns the raw first column of the first row, or null when no row comes back. Here a '?' at
	 * index 0 also counts as a parameter marker.
	 */
	public Object getStatisticsBySql(final String sql, final Object[] params) {
		return this.processQuery(sql, new PreparedStatementSetter() {

			public void setValues(PreparedStatement pst) throws SQLException {
				if (sql.indexOf("?") != -1) {
					if (params != null) {
						for (int i = 0; i < params.length; i++) {
							pst.setObject(i + 1, params[i]);
						}
					}
				}
			}
		}, new ResultSetCallBacker() {

			public Object extractData(ResultSet rs) throws SQLException {
				Object object = null;
				if (rs.next()) {
					object = rs.getObject(1);
				}
				return object;
			}

		});
	}
	
	/**
	 * values[i] supplies the parameters for sqls[i], and each statement runs through its own
	 * processUpdate call in array order. values must be at least as long as sqls, and a null entry
	 * runs that statement with nothing bound.
	 */
	public void removeObjectsBySqls(String[] sqls, Object[][] values) {
		for (int i = 0; i < sqls.length; i++) {
			final String sql = sqls[i];
			final Object[] obj = values[i];
			this.processUpdate(sql, new PreparedStatementSetter() {

				public void setValues(PreparedStatement pst) throws SQLException {
					if (sql.indexOf('?') > 0) {
						if (obj != null) {
							for (int i = 0; i < obj.length; i++) {
								pst.setObject(i + 1, obj[i]);
							}
						}
					}

				}
			});
		}

	}
	
	/**
	 * Binds values only when the SQL has a '?' after its first character and values is not null.
	 */
	public void removeObjectsBySql(final String sql, final Object[] values) {
		this.processUpdate(sql, new PreparedStatementSetter() {

			public void setValues(PreparedStatement pst) throws SQLException {
				if (sql.indexOf('?') > 0 && values != null) {
					for (int i = 0; i < values.length; i++) {
						pst.setObject(i + 1, values[i]);
					}
				}

			}
		});
	}
}
