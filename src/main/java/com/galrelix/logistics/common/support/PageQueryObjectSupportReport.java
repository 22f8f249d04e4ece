/*
 * Runs native SQL from a NativeSqlPageHelpBean with row-number paging. Without paging,
 * doInHibernate returns every row of the bean's native query. Otherwise it wraps that query, minus
 * its last order by, in "select count(*) from ( ... )" and gets the count through getTotalRecords
 * over plain JDBC, with an optional ehcache lookup. It writes total records, total pages and a
 * clamped current page back into the bean, then wraps the query again in a rownum window for the
 * current page. The bean's values array is bound positionally to every statement.
 */
package com.galrelix.logistics.common.support;

import com.galrelix.logistics.common.database.JdbcProxy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.springframework.orm.hibernate3.HibernateCallback;

public class PageQueryObjectSupportReport implements HibernateCallback {

    protected final Log log = LogFactory.getLog(getClass());

    private final Class clazz = null;

    /**
     * Null when the bean turns off caching, so getTotalRecords neither reads nor stores counts.
     */
    private Cache cache;

    private NativeSqlPageHelpBean page;

    public PageQueryObjectSupportReport(NativeSqlPageHelpBean page, Cache cache) {
        this.page = page;
        this.cache = cache;
        if (page.isNeedCacheQueryPage() == false) {
            this.cache = null;
        }
    }

    /**
     * 根据分页信息构造hibernate 的query对象 其中需要进行总记录数的统计
     */
    public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {

        String queryString = "";
        StringBuffer querySQL = new StringBuffer();

        // Holds the bean's count SQL unless a branch below swaps in the native query; the '?'
        // check before binding the page query reads whichever text is held.
        if (page.getNativeCountSql() != null && !"".equals(page.getNativeCountSql().trim())) {
        	queryString = page.getNativeCountSql();
        }

        Query query = null;
        Object[] values = page.getValues();// 绑定数据

        // 如果不需要分页
        if (!page.isNeedSplitPage()) {
            // 是否需要优化器选择
            if (page.isNeedOptimizerMode()) {
                session.createSQLQuery("alter session set optimizer_goal=first_rows;");
            }

            // Runs through createSQLQuery, so the text must be database SQL, not HQL.
            queryString = page.getNativeSqlQueryString(); // 不分页时查出原查询的全部记录
            query = session.createSQLQuery(queryString);
            // 未绑定参数的情况
            if (queryString.indexOf('?') > 0 && values != null) {
                for (int i = 0; i < values.length; i++) {
                    // Values are bound as they are by index, with no type heuristic.
                    query.setParameter(i, values[i]);
                }
            }
            return query.list();
        }

        int totalRecord = 0;
        if (page.getRecordsPerPage() > 0) {
        	queryString = page.getNativeSqlQueryString(); // 原查询,下面再包一层count
        	log.info(" page query=["+queryString+"]");
            String queryStr = "";
            // 处理order by

            if( queryString.toLowerCase().lastIndexOf("order by") !=-1 ){
                // Only the last "order by", matched case-insensitively, is cut. Example: "select a
                // from t order by a" becomes "select count(*) from ( select a from t   ) ".
                queryStr = "select count(*) from ( " +  queryString.substring(0,queryString.toLowerCase().lastIndexOf("order by")) +"  ) ";
            }else{
            	queryStr = "select count(*) from ( " + queryString +"  ) ";
            }
            log.info(" page new query=["+queryStr+"]");
            totalRecord = getTotalRecords(session, queryStr, values);

            page.setTotalRecords(totalRecord);

            int totalPage = 1;
            log.info("page info ====="+page);
            // Example: 23 records at 10 per page gives 23 % 10 = 3, so 23/10 + 1 = 3 pages; 20
            // records give exactly 2, and 0 records give 0 pages.
            if(totalRecord%page.getRecordsPerPage() !=0  ){
    		   totalPage = totalRecord/page.getRecordsPerPage() + 1 ;
    	    }else{
    	      totalPage = totalRecord/page.getRecordsPerPage() ;
    	    }
            log.info("totalPage=["+totalPage+"]");
    		page.setTotalPage(totalPage);
            // With no records totalPage is 0, so the current page becomes 0; the start index below
            // is then raised to 1.
            if (page.getCurrentPage() > totalPage)
                page.setCurrentPage(totalPage);
        } else {
            page.setTotalPage(1);
            page.setCurrentPage(1);
        }

        // 是否需要优化器选择
        if (page.isNeedOptimizerMode()) {
            session.createSQLQuery("alter session set optimizer_goal=first_rows;");
        }

        log.info("begin create query");

        //--------------------------------分页--------------------------
        int startIndex = (page.getCurrentPage() - 1) * page.getRecordsPerPage() + 1;
        //首页为0的话，改为1
        startIndex = (startIndex<1) ? 1:startIndex;
        // startIndex is (currentPage - 1) * recordsPerPage + 1, raised to at least 1. Page 3 at 10
        // per page keeps rows with rownum below 31 and my_rownum of 21 or more, i.e. rows 21 to
        // 30. The inner rownum limit sits inside because rownum is assigned as rows are returned,
        // so the lower bound needs the aliased column.
        querySQL.append("select * from (select my_table.*,rownum as my_rownum from(").append(page.getNativeSqlQueryString())
        .append( ") my_table where rownum<").append( (startIndex +  page.getRecordsPerPage() ) )
        .append( ") where my_rownum>=").append(startIndex);

        query = session.createSQLQuery(querySQL.toString());
        log.info("end create query");

        // 未绑定参数的情况
        if (queryString.indexOf('?') > 0 && values != null) {
            // The rownum wrapper adds no placeholders, so the same values bind in the same order
            // as for the count.
            for (int i = 0; i < values.length; i++) {
                query.setParameter(i, values[i]);
            }
        }

        if (page.getRecordsPerPage() > 0) {
            log.info("(page.getCurrentPage() - 1)* page.getRecordsPerPage()[currentPage="
                            + page.getCurrentPage() + "] begin ["
                            + ((page.getCurrentPage() - 1) * page.getRecordsPerPage())
                            + "]");
            log.info("page.getRecordsPerPage()["+page.getRecordsPerPage()+"]");
        }
        // Each row also carries the my_rownum column added by the wrapper.
        List list = query.list();
        if (page.getRecordsPerPage() < 0) {
            page.setTotalRecords(list.size());
        }
        return list;
    }


   /**
     * <b>功能描述:</b>从session中构造包括缓存同步的当前hql语句的总记录数
     *
     * @param session hibernate session
     * @param sql sql 语句
     * @return 返回sql的记录数
     * @throws HibernateException hibernate 异常
     */
    private int getTotalRecords(org.hibernate.Session session, String sql, Object[] values)
            throws HibernateException {


        // The key starts with this class's name, so counts cached here are kept apart from those
        // of PageQueryObjectSupport.
        String cacheKey = getCacheKey(sql, values);
        Element element = null;
        try {
            if (cache != null) {
                element = cache.get(cacheKey);
            }
        } catch (CacheException e) {
            throw new RuntimeException(e);
        }


        if (element == null) {

        	log.info( " cousnt before sql==[ "+sql+" ]" );

			// The count runs on the JDBC connection behind the Hibernate session, wrapped by
			// JdbcProxy.
			Connection connection = JdbcProxy.getConnection(session.connection());
			PreparedStatement stmt = null;
			ResultSet rs = null;
			int count = 0;
			Integer totalRecord ;

			try {
			    stmt = (PreparedStatement) JdbcProxy.getStatementProxy(connection.prepareStatement(sql));
                if (sql.indexOf('?') > 0 && values != null) {
	                for (int i = 0; i < values.length; i++) {
	                    try {
							// JDBC indices start at 1, so value i goes to i + 1; a failure binding
							// one value is printed and the remaining values are still bound.
							stmt.setObject( i + 1,  values[i] );
						} catch (SQLException e) {
							e.printStackTrace();
						}
	                }
	            }
			} catch (SQLException e1) {

				e1.printStackTrace();
				throw new RuntimeException(e1);
			}

			try {
				rs = stmt.executeQuery( );
				if (rs.next()) {
					// The count is read as a string and parsed to int; with no row it stays 0.
					count = Integer.parseInt(rs.getString(1));
				}
			} catch (SQLException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				// Result set and statement are closed here whether or not the query failed; the
				// connection is not closed here.
				try {
					if (rs != null) {
						rs.close();
					}
					stmt.close();
				} catch (SQLException e1) {

					e1.printStackTrace();
				}
			}
			totalRecord = new Integer(count);
        	log.info( "cousnt atfer:" +totalRecord.toString() );
            element = new Element(cacheKey, totalRecord);

            if (cache != null) {
                cache.put(element);
            }
            log.info( "totalRecord.intValue==="+totalRecord.intValue() );
            return totalRecord;
        }else{
            // This class stores counts as Integer, so the cast matches what it puts in the cache.
            return ((Integer)element.getValue()).intValue();
        }

    }



	/**
     * 当需要从缓存中读取的时候，构造缓存的key
     *
     * @param sql 要缓存的sql key
     * @param arguments query的参数
     * @return 返回cache的key
     */
    private String getCacheKey(String sql, Object[] arguments) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getName()).append(".").append(sql);
        if (arguments != null && arguments.length != 0) {
            for (int i = 0; i < arguments.length; ++i) {
                sb.append(".").append(arguments[i]);
            }
        }

        log.info("[PageSupport cache sql]"+sb.toString());
        return sb.toString();
    }


}
