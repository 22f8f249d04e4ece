/*
 * Generic Hibernate data access built on Spring's HibernateDaoSupport: simple create, read, update
 * and delete calls delegate to the HibernateTemplate, HQL and Criteria queries are paged through
 * PageHelpBean, and protected process methods hand the session to NativeSqlSupport for raw SQL.
 * The paged queries share one flow. If the page needs splitting, a count query runs first,
 * setTotal clamps the current page to the last page, and setPage sets the row window before the
 * main query fills the page content. The optional cache is handed only to the
 * PageQueryObjectSupport callbacks.
 */
package com.galrelix.logistics.common.dao;

import com.galrelix.core.common.hibernate3.Finder;
import com.galrelix.core.common.hibernate3.OrderBy;
import com.galrelix.logistics.common.support.NativeSqlPageHelpBean;
import com.galrelix.logistics.common.support.NativeSqlSupport;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.common.support.PageQueryObjectSupport;
import com.galrelix.logistics.common.support.PageQueryObjectSupportReport;
import com.galrelix.logistics.common.support.PreparedStatementSetter;
import com.galrelix.logistics.common.support.ResultSetCallBacker;
import com.galrelix.logistics.common.util.BatchSqlCaller;
import com.galrelix.logistics.common.util.StoreProcedureCaller;
import com.galrelix.logistics.common.util.StringHelp;
import com.galrelix.logistics.common.util.StringUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.impl.SessionImpl;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * DAO的Hibernate实现,子类可用process*方法执行原生SQL
 */
public class BaseDAO extends HibernateDaoSupport implements DAO {

	/**
	 * Uses the runtime class, so subclasses log under their own name.
	 */
	protected final Log log = LogFactory.getLog(getClass());

	/** 缓存分页查询的总记录数,可不设置 */
	private Cache cache;

	public void setCache(Cache cache) {
		this.cache = cache;
	}

	/**
	 * Returns every row of the entity, unpaged.
	 */
	public List getObjects(Class clazz) {
		return getHibernateTemplate().loadAll(clazz);
	}

	/**
	 * Counting, optional caching of the total and paging are all done by PageQueryObjectSupport;
	 * the page passed in is filled and returned.
	 */
	public PageHelpBean getObjects(Class clazz, PageHelpBean page) {
		page.setContent((List) getHibernateTemplate().execute(
				new PageQueryObjectSupport(clazz, page, cache)));
		return page;
	}

	public PageHelpBean getObjectsSupportReport(Class clazz, NativeSqlPageHelpBean page) {
		page.setContent((List) getHibernateTemplate().execute(
				new PageQueryObjectSupportReport(page, cache)));
		return page;
	}

	public Object getObject(Class clazz, Serializable id) {
		return getHibernateTemplate().get(clazz, id);
	}

	public Object getObject(Class clazz, Serializable id, boolean lock) {
		// UPGRADE asks for a pessimistic row lock that is held until the transaction ends.
		return lock ? getHibernateTemplate().get(clazz, id, LockMode.UPGRADE) : getObject(clazz, id);
	}

	public void addObject(Object object) {
		getHibernateTemplate().save(object);
	}

	public void updateObject(Object object) {
		getHibernateTemplate().update(object);
	}

	public void addOrUpdateObject(Object object) {
		getHibernateTemplate().saveOrUpdate(object);
	}

	public void merge(Object object) {
		getHibernateTemplate().merge(object);
	}

	public void removeObject(Class clazz, Serializable id) {
		// Loads a reference by id first because delete takes an entity instance rather than an id.
		getHibernateTemplate().delete(getHibernateTemplate().load(clazz, id));
	}

	public void lockObject(Object object) {
		getHibernateTemplate().lock(object, LockMode.UPGRADE);
	}

	/**
	 * values bind the positional ? placeholders in order.
	 */
	public List getObjects(String queryString, Object[] values) {
		return getHibernateTemplate().find(queryString, values);
	}

	public Object findUniqueByProperty(final Class clazz, final String propertyName, final Object value) {
		return getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// uniqueResult returns null when no row matches and throws when more than one
				// does.
				return session.createCriteria(clazz).add(Restrictions.eq(propertyName, value)).uniqueResult();
			}
		});
	}

	public Object getPropertyValueByUniquePropertyValue(Class clazz, String extractPropertyName,
			String queryPropertyName, Serializable queryPropertyValue) {
		// The class and both property names are concatenated into the HQL; only the compared value
		// is bound.
		List list = getHibernateTemplate().find("select o." + extractPropertyName + " from "
				+ clazz.getName() + " o where o." + queryPropertyName + " = ?", queryPropertyValue);
		// Only the first row is returned, so a property that is not unique yields whichever row
		// comes first.
		return list.isEmpty() ? null : list.get(0);
	}

	public PageHelpBean getSomeProperties(Class clazz, String[] propertyName, PageHelpBean page) {
		return getSomeProperties(clazz, propertyName, page, false);
	}

	/**
	 * 查询某些属性,distinct时按第一个属性计数
	 */
	public PageHelpBean getSomeProperties(final Class clazz, final String[] propertyName,
			final PageHelpBean page, final boolean isDistinctByFirstProperty) {
		// Example: properties code and name with distinct give select distinct o.code, o.name.
		StringBuilder select = new StringBuilder(isDistinctByFirstProperty ? "select distinct " : "select ");
		for (int i = 0; i < propertyName.length; i++) {
			select.append(i > 0 ? ", " : "").append("o.").append(propertyName[i]);
		}
		String from = " from " + clazz.getName() + " o";
		if (page.getQueryString() != null && !"".equals(page.getQueryString().trim())) {
			// A query string that starts with order needs a where clause in front to stay valid,
			// so order by o.code becomes where 1=1 order by o.code.
			from += (page.getQueryString().trim().startsWith("order") ? " where 1=1 " : " where ")
					+ page.getQueryString();
		}
		// Placeholders written as {name} in the query string are rewritten to the alias form, so
		// {code} = ? becomes o.code = ?.
		List names = StringUtils.getAllPropertyName(from);
		for (Iterator it = names.iterator(); it.hasNext();) {
			String name = (String) it.next();
			from = StringUtils.replace(from, "{" + name + "}", "o." + name);
		}
		// The count drops any order by; with distinct it counts distinct values of the first
		// property only, for example select count(distinct o.code) from X o where ....
		String count = "select count(" + (isDistinctByFirstProperty ? "distinct o." + propertyName[0] : "*")
				+ ")" + StringHelp.removeOrderByStr(from);
		return pageQuery(select + from, count, page.getValues(), page);
	}

	public void evictObjectFromHibernateSession(Object object) {
		getHibernateTemplate().evict(object);
	}

	public Long getUniqueValue(String queryString) {
		List list = getHibernateTemplate().find(queryString);
		// An empty result, or a null aggregate such as max over no rows, returns null; any numeric
		// type is widened to Long.
		return list.isEmpty() || list.get(0) == null ? null : new Long(((Number) list.get(0)).longValue());
	}

	/**
	 * propertyValue为要设置的属性及值,param为条件属性及值
	 */
	public void updateObjects(Class clazz, Map propertyValue, Map param) {
		// Example: propertyValue {status=1} and param {id=5} give update X set status = ? where id
		// = ? with values [1, 5]. The HQL text and the values list are built in the same iteration
		// order, so placeholders and values line up.
		StringBuilder hql = new StringBuilder("update ").append(clazz.getName()).append(" set ");
		List values = new ArrayList();
		for (Iterator it = propertyValue.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// The list is empty only before the first assignment, so the comma goes in front of
			// every later one.
			hql.append(values.isEmpty() ? "" : ", ").append(entry.getKey()).append(" = ?");
			values.add(entry.getValue());
		}
		// A null or empty param map produces no where clause, so the update hits every row of the
		// entity.
		if (param != null && !param.isEmpty()) {
			hql.append(" where ");
			for (Iterator it = param.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				hql.append(entry.getKey()).append(" = ?").append(it.hasNext() ? " and " : "");
				values.add(entry.getValue());
			}
		}
		// bulkUpdate runs directly against the database, so entities already loaded in the session
		// are not refreshed.
		getHibernateTemplate().bulkUpdate(hql.toString(), values.toArray());
	}

	public List findAll(final Class clazz, final OrderBy... orderBy) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(clazz);
				// A null orderBy array leaves the results unordered.
				for (int i = 0; orderBy != null && i < orderBy.length; i++) {
					criteria.addOrder(orderBy[i].getOrder());
				}
				return criteria.list();
			}
		});
	}

	public List find(Finder finder) {
		return getHibernateTemplate().find(finder.getHql(), finder.getValues());
	}

	/**
	 * pageNo is one-based; zero or negative values are read as the first page by setPage.
	 */
	public PageHelpBean find(Finder finder, int pageNo, int pageSize) {
		PageHelpBean page = new PageHelpBean();
		page.setCurrentPage(pageNo);
		page.setRecordsPerPage(pageSize);
		String hql = StringHelp.removeOrderByStr(finder.getHql());
		// The count keeps everything from the first from onward, so select o.name from X o where
		// o.a = ? order by o.name counts with select count(*) from X o where o.a = ?. The main
		// query still runs the original HQL, order by included.
		String from = hql.substring(hql.toLowerCase().indexOf("from"));
		return pageQuery(finder.getHql(), "select count(*) " + from, finder.getValues(), page);
	}

	public PageHelpBean getObjectsByCriteria(Class clazz, PageHelpBean page) {
		return findByCriteria(clazz, page, null);
	}

	public PageHelpBean findByCriteria(final Class clazz, final PageHelpBean page,
			final Projection projection, final Order... orders) {
		return (PageHelpBean) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(clazz);
				// The same Criteria first runs as a row count. The projection is then removed and
				// ROOT_ENTITY restored so that the later list returns entities again.
				if (page.isNeedSplitPage()) {
					criteria.setProjection(Projections.rowCount());
					setTotal(page, ((Number) criteria.uniqueResult()).intValue());
					criteria.setProjection(null).setResultTransformer(Criteria.ROOT_ENTITY);
					setPage(criteria, null, page);
				}
				// A projection set here replaces the entity results, but the page window set above
				// still applies.
				if (projection != null) {
					criteria.setProjection(projection);
				}
				for (int i = 0; orders != null && i < orders.length; i++) {
					criteria.addOrder(orders[i]);
				}
				page.setContent(criteria.list());
				return page;
			}
		});
	}

	/**
	 * Builds a fresh page from pageNo and pageSize and runs the Criteria query above with it.
	 */
	public PageHelpBean findByCriteria(Class clazz, int pageNo, int pageSize,
			Projection projection, Order... orders) {
		PageHelpBean page = new PageHelpBean();
		page.setCurrentPage(pageNo);
		page.setRecordsPerPage(pageSize);
		return findByCriteria(clazz, page, projection, orders);
	}

	/**
	 * 以HQL分页查询,总记录数由countString查出
	 */
	private PageHelpBean pageQuery(final String queryString, final String countString,
			final Object[] values, final PageHelpBean page) {
		return (PageHelpBean) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(queryString);
				// Without splitting, the whole result is returned and no total is set.
				if (page.isNeedSplitPage()) {
					Query count = session.createQuery(countString);
					// The count query is bound with the same positional values as the main query,
					// so both must use the same placeholders in the same order.
					for (int i = 0; values != null && i < values.length; i++) {
						count.setParameter(i, values[i]);
					}
					setTotal(page, ((Number) count.uniqueResult()).intValue());
					setPage(null, query, page);
				}
				for (int i = 0; values != null && i < values.length; i++) {
					query.setParameter(i, values[i]);
				}
				page.setContent(query.list());
				return page;
			}
		});
	}

	/**
	 * Example: if getTotalPage reports 3 and the current page is 5, the page becomes 3. A total
	 * page count of 0 sets the page to 0, which setPage still maps to offset 0.
	 */
	private void setTotal(PageHelpBean page, int totalRecords) {
		page.setTotalRecords(totalRecords);
		if (page.getCurrentPage() > page.getTotalPage()) {
			page.setCurrentPage(page.getTotalPage());
		}
	}

	private void setPage(Criteria criteria, Query query, PageHelpBean page) {
		// A page size of zero or less sets no window, so every matching row is returned.
		if (page.getRecordsPerPage() <= 0)
			return;
		// Example: page 3 with 10 rows per page gives first = 20, which is rows 21 to 30; page 0
		// or below gives offset 0.
		int first = Math.max(page.getCurrentPage() - 1, 0) * page.getRecordsPerPage();
		if (criteria != null) {
			criteria.setFirstResult(first).setMaxResults(page.getRecordsPerPage());
		} else {
			query.setFirstResult(first).setMaxResults(page.getRecordsPerPage());
		}
	}

	/**
	 * Each native SQL helper gets the real session through executeWithNativeSession, not Spring's
	 * proxy, which the cast to SessionImpl depends on. NativeSqlSupport then binds values through
	 * the setter and reads rows through the callback.
	 */
	protected Object processQuery(final String sql, final PreparedStatementSetter ps,
			final ResultSetCallBacker resultSetCallBacker) {
		return getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				return NativeSqlSupport.processQuery((SessionImpl) session, sql, ps, resultSetCallBacker);
			}
		});
	}

	/**
	 * Runs one statement through NativeSqlSupport.processUpdate; values are bound by the setter.
	 */
	protected void processUpdate(final String sql, final PreparedStatementSetter ps) {
		getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				NativeSqlSupport.processUpdate((SessionImpl) session, sql, ps);
				return null;
			}
		});
	}

	protected void processUpdateWithoutBatch(final String sql, final PreparedStatementSetter ps) {
		getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				NativeSqlSupport.processUpdateWithoutBatch((SessionImpl) session, sql, ps);
				return null;
			}
		});
	}

	/**
	 * The caller receives the statement and decides what to run and return.
	 */
	protected Object processBatchSql(final String[] sql, final BatchSqlCaller caller) {
		return getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				return NativeSqlSupport.processBatchSql((SessionImpl) session, sql, caller);
			}
		});
	}

	protected Object processStoreProcedure(final String sql, final StoreProcedureCaller caller) {
		return getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				return NativeSqlSupport.processStoreProcedure((SessionImpl) session, sql, caller);
			}
		});
	}

	/**
	 * The page carries the native SQL and its values; the callback turns the rows into the page
	 * content.
	 */
	protected Object processSupportReport(final NativeSqlPageHelpBean page,
			final PreparedStatementSetter ps, final ResultSetCallBacker resultSetCallBacker) {
		return getHibernateTemplate().executeWithNativeSession(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				return NativeSqlSupport.processQuerySupportReport((SessionImpl) session, page, ps,
						resultSetCallBacker);
			}
		});
	}
}
