/*
 * Static helpers that run native SQL through a Hibernate SessionImpl, either via its Batcher or
 * its raw JDBC connection. Query methods bind parameters with an optional PreparedStatementSetter
 * and hand the ResultSet to a ResultSetCallBacker, whose return value is passed on;
 * processQuerySupportReport adds counting and an Oracle rownum window to fill a
 * NativeSqlPageHelpBean. The update, procedure and batch methods differ in whether the batcher or
 * a plain statement runs the SQL. HibernateException and SQLException are rethrown wrapped in
 * RuntimeException, and statements are closed only on the success path.
 */
package com.galrelix.logistics.common.support;

import com.galrelix.logistics.common.database.JdbcProxy;
import com.galrelix.logistics.common.util.BatchSqlCaller;
import com.galrelix.logistics.common.util.StoreProcedureCaller;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.ScrollMode;
import org.hibernate.Session;
import org.hibernate.impl.SessionImpl;
import org.hibernate.jdbc.Batcher;
import org.hibernate.jdbc.Expectations;

public class NativeSqlSupport {

	/**
	 * The statement is scroll-sensitive, so the callback may move backwards through the rows; it
	 * must finish reading before closeQueryStatement closes the result set.
	 */
	public static Object processQuery(SessionImpl session, String sql,
			PreparedStatementSetter ps, ResultSetCallBacker resultSetCallBacker) {
		try {
			Batcher batcher = session.getBatcher();
			PreparedStatement stmt = batcher.prepareQueryStatement(sql, true,ScrollMode.SCROLL_SENSITIVE);
			if (ps!=null) {
				ps.setValues(stmt);
			}
			ResultSet rs = batcher.getResultSet(stmt);
			Object object=resultSetCallBacker.extractData(rs);
			batcher.closeQueryStatement(stmt, rs);
			return object;
		} catch (HibernateException e) {

			System.out.println("  Hibernate Exception while exech method processQuery");
			throw new RuntimeException(e);
		}catch (SQLException e) {

			System.out.println(" Sql Exception while exech method processQuery");
			throw new RuntimeException(e);
		}
	}
	/**
	 * Returns the page itself. Without paging the whole query runs and content takes the
	 * callback's result cast to List; with paging a count query sets the totals and clamps the
	 * current page, then a rownum window fetches one page.
	 */
	public static Object processQuerySupportReport(SessionImpl session, NativeSqlPageHelpBean page,
			PreparedStatementSetter ps, ResultSetCallBacker resultSetCallBacker) {
		try {
			Object object=null;
			String queryStr = "";
			Batcher batcher = session.getBatcher();
			StringBuffer querySQL = new StringBuffer();
			String queryString = "";

			queryString = page.getNativeSqlQueryString();
			if (!page.isNeedSplitPage()) {
				if(page.isNeedOptimizerMode()){
					session.createSQLQuery("alter session set optimizer_goal=first_rows;");
				}
				PreparedStatement stmt = batcher.prepareQueryStatement(queryString, true,ScrollMode.SCROLL_SENSITIVE);
				if (ps!=null) {
					ps.setValues(stmt);
				}
				ResultSet rs = batcher.getResultSet(stmt);
				object=resultSetCallBacker.extractData(rs);
				page.setContent((List) object);
				batcher.closeQueryStatement(stmt, rs);
				return page;
			}

			// The setter binds the count statement as well, so it must fit the placeholders left
			// after any order by is cut off.
			if (page.getRecordsPerPage() > 0) {

				// The count query drops everything from the last "order by", in any case, meant for
				// a trailing ORDER BY, so an "order" inside a column or table name stays.
				if (queryString.toLowerCase().lastIndexOf("order by") != -1) {
					queryStr = "select count(*) from ( "
							+ queryString.substring(0, queryString.toLowerCase().lastIndexOf(
									"order by")) + "  ) ";
				} else {
					queryStr = "select count(*) from ( " + queryString + "  ) ";
				}

				int totalRecord = 0;
				PreparedStatement stmt = batcher.prepareQueryStatement(queryStr,true,ScrollMode.SCROLL_SENSITIVE);
				if (ps!=null) {
					ps.setValues(stmt);
				}
				ResultSet rs = batcher.getResultSet(stmt);

				// The count arrives as text and is parsed; no row leaves totalRecord at 0.
				if(rs.next()){
					totalRecord = Integer.valueOf(rs.getString(1)).intValue();
				}
				batcher.closeQueryStatement(stmt, rs);
				page.setTotalRecords(totalRecord);
				int totalPage = 1;
				// Ceiling division: 45 records at 20 per page give 45 % 20 = 5, so 45 / 20 + 1 = 3
				// pages; 40 records give exactly 2.
				if ((totalRecord % page.getRecordsPerPage()) != 0) {
					totalPage = totalRecord / page.getRecordsPerPage() + 1;
				} else {
					totalPage = totalRecord / page.getRecordsPerPage();
				}
				page.setTotalPage(totalPage);
				// With 0 records totalPage is 0, so the current page drops to 0 here and
				// startIndex below is raised back to 1.
				if (page.getCurrentPage() > totalPage) {
					page.setCurrentPage(totalPage);
				}
			} else {
				// Without a positive page size nothing is counted and the result is reported as
				// the single first page.
				page.setTotalPage(1);
				page.setCurrentPage(1);
			}

			//设置分页模式
			if(page.isNeedOptimizerMode()){
				session.createSQLQuery("alter session set optimizer_goal=first_rows;");
			}
//			先处理分页相关的 
			int startIndex = (page.getCurrentPage() - 1) * page.getRecordsPerPage()+1  ;
			if(startIndex<1){
				startIndex=1;
			}
			// Oracle numbers rownum as rows pass the filter, so rownum >= 41 alone would return
			// nothing; the inner query caps at rownum < 61 and the outer one keeps my_rownum >=
			// 41, giving rows 41 to 60. Returned rows carry the extra my_rownum column.
			querySQL.append("select * from (select my_table.*,rownum as my_rownum from ( ")
			.append(page.getNativeSqlQueryString()).append(" ) my_table where rownum<")
			.append(startIndex+page.getRecordsPerPage()).append(" ) where my_rownum>=").append(startIndex)
			;
		System.out.println("querySQL=["+querySQL.toString()+"]");
			// The window adds only literal numbers, so the setter binds the same placeholders as
			// in the plain query.
			PreparedStatement stmt = batcher.prepareQueryStatement(querySQL.toString(),true,ScrollMode.SCROLL_SENSITIVE);
			if (ps!=null) {
				ps.setValues(stmt);
			}
			// When recordsPerPage is 0 or less the page query is prepared and closed but not run,
			// and content is set to null.
			if (page.getRecordsPerPage() > 0) {
				ResultSet rs = batcher.getResultSet(stmt);
				object=resultSetCallBacker.extractData(rs);
				batcher.closeQueryStatement(stmt, rs);
			} else {
				batcher.closeQueryStatement(stmt, null);
			}
			page.setContent((List) object);
			return page;
		} catch (HibernateException e) {

			System.out.println("  Hibernate Exception while exech method processQuery");
			throw new RuntimeException(e);
		}catch (SQLException e) {

			System.out.println(" Sql Exception while exech method processQuery");
			throw new RuntimeException(e);
		}
	}
	/**
	 * 执行修改操作 
	 * drop add modify create
	 * @param session
	 * @param sql
	 * @param ps action :insert add
	 */
	public static void processUpdate(SessionImpl session, String sql,
			PreparedStatementSetter ps) {
		try {
			Batcher batcher = session.getBatcher();
			PreparedStatement stmt = batcher.prepareBatchStatement(sql);
			if (ps!=null) {
				ps.setValues(stmt);
			}
			batcher.addToBatch(Expectations.NONE);
			batcher.executeBatch();
		} catch (HibernateException e) {

			System.out.println("  Hibernate Exception while exech method processUpdate");
			throw new RuntimeException(e);
		}catch (SQLException e) {

			System.out.println(" Sql Exception while exech method processUpdate");
			throw new RuntimeException(e);
		}
	}
	/**
	 * Each SQL string is prepared through the batcher, bound by the same setter and added to its
	 * batch. The batcher runs a batch when the next SQL string differs, and the last one at
	 * executeBatch. The statements are closed only when executeBatch succeeds.
	 */
	public static void processUpdateWithBatch(SessionImpl session, String[] sql,
			PreparedStatementSetter ps) {
		try {
			Batcher batcher = session.getBatcher();
			// The same setter binds every statement, so all SQL strings must take the same
			// parameters in the same order.
			PreparedStatement[] stmt =new PreparedStatement[sql.length];
			for(int i=0;i<sql.length;i++){
				stmt[i] = batcher.prepareBatchStatement(sql[i]);
				if (ps!=null) {
					ps.setValues(stmt[i]);
				}
				batcher.addToBatch(Expectations.NONE);
			}
			batcher.executeBatch();
			for(int i=0;i<sql.length;i++){
				batcher.closeStatement(stmt[i]);
			}
		} catch (HibernateException e) {

			System.out.println("  Hibernate Exception while exech method processUpdateWithBatch");
			throw new RuntimeException(e);
		}catch (SQLException e) {

			System.out.println(" Sql Exception while exech method processUpdateWithBatch");
			throw new RuntimeException(e);
		}
	}
	/**
	 * Runs the statement directly, outside the batcher's batch, and discards the update count.
	 */
	public static void processUpdateWithoutBatch(SessionImpl session, String sql,PreparedStatementSetter ps){
		try {
			Batcher batcher = session.getBatcher();
			PreparedStatement stmt = batcher.prepareStatement(sql);
			if (ps!=null) {
				ps.setValues(stmt);
			}
			stmt.executeUpdate();
			batcher.closeStatement(stmt);
		} catch (HibernateException e) {

			System.out.println("  Hibernate Exception while exech method processUpdateWithoutBatch");
			throw new RuntimeException(e);
		}catch (SQLException e) {

			System.out.println(" Sql Exception while exech method processUpdateWithoutBatch");
			throw new RuntimeException(e);
		}
	}
	/**
	 * 执行存储过程 
	 * @param session
	 * @param sql :存储过程的调用语句
	 * @param use :使用者对存储过程的实现
	 */
	public static Object processStoreProcedure(SessionImpl session, String sql,StoreProcedureCaller use){
		try {

			Connection connection = session.connection();
			CallableStatement statement = connection.prepareCall(sql);
			Object result = use.callStoreProcedure(
					(CallableStatement) JdbcProxy.getStatementProxy(statement));
			statement.close();
			return result;
			
		} catch (org.hibernate.HibernateException e) {
			throw new RuntimeException(e);
		}
		catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	//批量执行sql●功能
	public static Object processBatchSql(SessionImpl session, String[] sql, BatchSqlCaller caller) {
		try {

			Connection connection = session.connection();
			Statement statement = connection.createStatement();
			for(int i=0;i<sql.length;i++){
				statement.addBatch( sql[i]);
				
			}
			Object result=caller.callBatchSql(JdbcProxy.getStatementProxy(statement));
			statement.close();
			return result;

		} catch (org.hibernate.HibernateException e) {
			System.out.println("  Hibernate Exception while exetce method processBatchSql");
			throw new RuntimeException(e);
		}catch (SQLException e) {
			System.out.println(" Sql Exception while exetch method processBatchSql");
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Same as processQuery but forward-only, so the callback may read rows only in order.
	 */
	public static Object processQueryBySql(SessionImpl session, String sql,
			PreparedStatementSetter ps, ResultSetCallBacker resultSetCallBacker) {
		try {
			Batcher batcher = session.getBatcher();
			PreparedStatement stmt = batcher.prepareQueryStatement(sql, true,ScrollMode.FORWARD_ONLY);
			if (ps!=null) {
				ps.setValues(stmt);
			}
			ResultSet rs = batcher.getResultSet(stmt);
			Object object=resultSetCallBacker.extractData(rs);
			batcher.closeQueryStatement(stmt, rs);
			return object;
		} catch (HibernateException e) {

			System.out.println("  Hibernate Exception while exech method processQuery");
			throw new RuntimeException(e);
		}catch (SQLException e) {

			System.out.println(" Sql Exception while exech method processQuery");
			throw new RuntimeException(e);
		}
	}
	/**
	 * Binds values only when the SQL has a '?' after its first character and values is non-null,
	 * then returns the first column of the first row as an int. Errors while binding or querying
	 * are printed rather than thrown.
	 */
	private int getTotalRecords(Session session, String sql, Object[] values)
			throws HibernateException {
		Connection connection = JdbcProxy.getConnection(session.connection());
		PreparedStatement stmt=null;
		ResultSet rs=null;
		int p=0;
		try {
			stmt = (PreparedStatement) JdbcProxy.getStatementProxy(connection
					.prepareStatement(sql));
			if (sql.indexOf('?') > 0 && values != null) {
				for (int i = 0; i < values.length; i++) {
					try {
						// JDBC parameter indexes start at 1
						stmt.setObject(i + 1, values[i]);
					} catch (SQLException e) {

						e.printStackTrace();
					}
				}
			}
		} catch (SQLException e1) {

			e1.printStackTrace();
		}

		try {
			rs = stmt.executeQuery();
			while (rs.next()) {

				p = Integer.parseInt(rs.getString(1));
				break;
			}
		} catch (SQLException e) {

			e.printStackTrace();
			try {
				stmt.close();
			} catch (SQLException e1) {

				e1.printStackTrace();
			}
		}
		return p;
	}
	
	protected final Log log = LogFactory.getLog(getClass());
}
