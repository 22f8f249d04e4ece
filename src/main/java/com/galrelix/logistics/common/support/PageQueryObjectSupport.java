/*
 * Builds and runs a paged HQL query over one mapped entity, driven by a PageHelpBean.
 * doInHibernate assembles "from Entity as alias [where ...]" from the bean's query string and
 * rewrites each {property} placeholder to alias.property. It then either returns every row, or
 * runs a count query, stores the total and clamps the current page in the bean, and fetches one
 * page window. The count goes through getTotalRecords, which uses the ehcache Cache keyed by count
 * HQL plus bound values when the bean allows caching. setParameter binds the bean's positional
 * values to both queries.
 */
package com.galrelix.logistics.common.support;

import com.galrelix.logistics.common.util.StringHelp;
import com.galrelix.logistics.common.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.type.SerializableType;
import org.hibernate.type.Type;
import org.hibernate.type.TypeFactory;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 *
 * 用来从表中映射的实体构造分页数据
 */
public class PageQueryObjectSupport implements HibernateCallback{

    protected final Log log = LogFactory.getLog(getClass());

    /**
     * 正在被构造分页信息的数据类型映射的实体
     */
    private final Class clazz ;

    /**
     * Null whenever the page bean disables query caching, which turns the cache lookups and stores
     * in getTotalRecords into no-ops.
     */
    private Cache cache;
    private final PageHelpBean page;//分页助手，用来从页面传入分页相关信息

    public PageQueryObjectSupport(Class clazz,PageHelpBean page,Cache cache){
        this.clazz = clazz;
        this.page=page;
        this.cache = cache;
        // Decided once here, so changing the bean's caching flag after construction has no effect
        // on this instance.
        if(page.isNeedCacheQueryPage()==false){
            this.cache = null;
        }
    }


    /**
     * 根据分页信息构造hibernate 的query对象
     * 其中需要进行总记录数的统计
     */
    public Object doInHibernate(org.hibernate.Session session)  throws HibernateException, SQLException {

        StringBuffer buffer = new StringBuffer();
        // The alias is the simple class name with its first letter lowercased, e.g.
        // com.x.OrderItem gives orderItem.
        String alias = getFirstCharacterLowerCaseClassName(clazz);
        buffer.setLength(0);
        buffer.append(" from ").append(clazz.getName()).append(" as ").append(alias);

        if (page.getQueryString() != null && !"".equals(page.getQueryString().trim())) {
            // A clause holding only ordering would give "where order by ...", so 1=1 is put in to
            // keep the HQL valid.
            if(page.getQueryString().trim().startsWith("order")){
                buffer.append(" where 1=1 ").append(page.getQueryString());//如果只有分组排序 需要添加1=1
            }else{
                buffer.append(" where ").append(page.getQueryString());
            }
        }

        // 将查询条件中的属性名前面加别名前缀
        String queryString = buffer.toString();
        // Each {name} placeholder from the list StringUtils.getAllPropertyName returns becomes
        // alias.name, e.g. "{status}=?" with alias orderItem becomes "orderItem.status=?".
        queryString = convertPropertyName(queryString, StringUtils.getAllPropertyName(queryString), alias + ".");

        Query query = null;
        Object[] values = page.getValues();//绑定数据
        List list = new ArrayList();

        // 如果不需要分页
        if (!page.isNeedSplitPage()) {
            // 是否需要优化器选择
            if (page.isNeedOptimizerMode()) {
                session.createSQLQuery("alter session set optimizer_goal=first_rows;");
            }

            query = session.createQuery(queryString);

            // 未绑定参数的情况
            if (queryString.indexOf('?') > 0 && values != null) {
                // The query always starts with " from", so a '?' can never sit at index 0; values
                // bind in array order to positional parameters 0, 1, and so on.
                for (int i = 0; i < values.length; i++) {
                    setParameter(query, i, values[i]);
                }
            }

            // Without paging, every matching row is returned and the bean's totals are left
            // untouched.
            return query.list();
        }


        // Stays 0 when paging size is not positive, which still lets the data query below run.
        int totalRecord = 0;
        if (page.getRecordsPerPage() > 0) {
            String queryStr = "";
            // 有order by这样的条件的时候
            if (queryString.toLowerCase().indexOf("order") != -1
                    && queryString.toLowerCase().indexOf("by") != -1) {
                String s1 = queryString.substring(0, queryString
                        .toLowerCase().indexOf("order"));
                queryStr = "select count(*) " + s1;
                queryStr = "select count(*) " + s1;

            } else {
                queryStr = "select count(*) " + queryString;
            }
            // The count HQL used below starts from the full query passed through
            // StringHelp.removeOrderByStr.
            queryStr = StringHelp.removeOrderByStr(queryString);

            // Example: " from com.x.OrderItem as orderItem where orderItem.status=?" gains a
            // leading "select count(*) ".
            if( queryStr.indexOf(" select ")==-1 ){//字段选择没有select的话，加上
                queryStr = "select count(*) " +queryStr;
            }

            // Reached when the text carries its own select list; everything before the first
            // "from" is dropped and replaced by select count(*).
            if ((queryStr.indexOf(" count(*) ")) == -1)//如果没发现select count(*)
            {
                int fromIndex = queryStr.toLowerCase().indexOf("from");
                queryStr = queryStr.substring(fromIndex);
                queryStr = "select count(*) "+queryStr;
            }

            // The count and data queries share the same values array, so their '?' placeholders
            // must line up.
            totalRecord = getTotalRecords(session, queryStr, values);
            page.setTotalRecords(totalRecord);
            int totalPage = 1;

            // Read back after setTotalRecords; a current page past the last one, e.g. page 5 when
            // only 3 exist, is moved to 3.
            totalPage = page.getTotalPage();
            if (page.getCurrentPage() > totalPage){
                page.setCurrentPage(totalPage);
            }

        }else{
            // A non-positive page size means one page holding everything.
            page.setTotalPage(1);
            page.setCurrentPage(1);
        }

        // 是否需要优化器选择
        if (page.isNeedOptimizerMode()) {
            session.createSQLQuery("alter session set optimizer_goal=first_rows;");
        }

        // With paging on and a zero count the data query is skipped and the empty list is
        // returned.
        if (totalRecord > 0 || page.getRecordsPerPage() <= 0) {
            query = session.createQuery(queryString);
            // 未绑定参数的情况
            if (queryString.indexOf('?') > 0 && values != null) {
                for (int i = 0; i < values.length; i++) {
                    setParameter(query, i, values[i]);
                }
            }

            if (page.getRecordsPerPage() > 0) {
                // Example: page 3 at 20 per page starts at row offset 40 and takes at most 20
                // rows.
                query.setFirstResult((page.getCurrentPage() - 1) * page.getRecordsPerPage());
                query.setMaxResults(page.getRecordsPerPage());
            }
            list = query.list();
            if (page.getRecordsPerPage() <= 0) {
                // Without a page size the total is the number of rows actually fetched.
                page.setTotalRecords(list.size());
            }
        }
        return list;
    }
    /**
     * 按值本身的类型绑定(如远程调用的 2=? 传入字符串"2")，而不用hql推断的类型，类型的转换交给数据库
     */
    private static void setParameter(Query query, int i, Object value) {
        // heuristicType maps the value's own class name to a Hibernate type, e.g. java.lang.String
        // to a string type; a null value has no class, so it binds untyped.
        Type type = value == null ? null : TypeFactory.heuristicType(value.getClass().getName());
        // Untyped binding is used when no type is found or only the generic serializable type
        // matches.
        if (type == null || type instanceof SerializableType) {
            query.setParameter(i, value);
        } else {
            query.setParameter(i, value, type);
        }
    }

    /**
     * 当需要从缓存中读取的时候，构造缓存的key
     * @param sql 要缓存的sql key
     * @param arguments query的参数
     * @return 返回cache的key
     */
    private String getCacheKey(String sql, Object[] arguments) {
        StringBuffer sb = new StringBuffer();
        // The key is the class name, ".", the HQL, then "." and each argument's string form, e.g.
        // arguments {"A", 5} end the key with ".A.5".
        sb.append(this.getClass().getName()).append(".").append(sql);
        if (arguments == null) {
            return sb.toString();
        } else if (arguments.length == 0) {
            return sb.toString();
        }
        for (int i = 0; i < arguments.length; ++i) {
            sb.append(".").append(arguments[i]);
        }
        return sb.toString();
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

        log.info("总记录数获取hql=="+sql);
        String cacheKey = getCacheKey(sql, values);
        Element element = null;
        try {
            if (cache != null) {
                element = cache.get(cacheKey);
            }
        } catch (CacheException e) {
            // Cache failures surface as unchecked exceptions rather than falling back to the
            // database.
            throw new RuntimeException(e);
        }

        if (element == null) {
            Query query = session.createQuery(sql);

            if (sql.indexOf('?') > 0 && values != null) {
                for (int i = 0; i < values.length; i++) {
                    setParameter(query, i, values[i]);
                }
            }
            // The first row of an HQL count(*) is a Long; on a miss it is stored in the cache when
            // one is set.
            Long totalRecord = (Long)query.list().get(0);
            element = new Element(cacheKey, totalRecord);

            if (cache != null) {
                cache.put(element);
            }
            return totalRecord.intValue();
        }else{
            // Read as Number so the cached count converts to int whatever numeric wrapper holds
            // it.
            return ((Number)element.getValue()).intValue();
        }
    }

    /**
     * <b>功能描述:</b>获得映射的实体的第一个字符为小写的类名
     *
     * @param clazz
     * @return 返回 第一个字符为小写的类名
     */
    private String getFirstCharacterLowerCaseClassName(Class clazz) {
        String s = clazz.getName();
        if (s.indexOf('.') < 0) {
            return getFirstCharacterLowerCaseString(s);
        } else {
            return getFirstCharacterLowerCaseString(s.substring(s.lastIndexOf('.') + 1));
        }
    }

    /**
     * <b>功能描述:</b>获得字符第一个字符的小写字符串
     *
     * @param name 输入的字符串名
     * @return 返回第一个字符为小写的字符串
     */
    private String getFirstCharacterLowerCaseString(String name) {
        // name must be non-empty; an empty string makes substring(0, 1) throw.
        String temp = name.substring(0, 1);
        return temp.toLowerCase() + name.substring(1);
    }

    /**
     * <b>功能描述:</b>将属性前加查询类前缀
     *
     * @param sql 输入要处理的sql
     * @param propertyNameList hql语句中需要加前缀的参数
     * @param prefix 前缀
     */
    private String convertPropertyName(String sql, List propertyNameList, String prefix) {
        String element;
        for (Iterator iter = propertyNameList.iterator(); iter.hasNext();) {
            element = (String) iter.next();
            // Replacement is textual, so a name that never appears in braces leaves the HQL
            // unchanged.
            sql = StringUtils.replace(sql, "{" + element + "}", prefix + element);
        }
        return sql;
    }

}
