/*
 * Hands out Long primary keys per table name from a key table mapped as TableKey, reading and
 * advancing its counter row under an upgrade lock. Each database trip reserves FETCH_SIZE numbers:
 * the first is returned and the rest are queued in a static map keyed by table name. Later calls
 * drain that queue from the front before going back to the database. getIdentifierValue is
 * synchronized, and it is the only path into the map and the fetch-size flag.
 */
package com.galrelix.logistics.common.support;

import com.galrelix.logistics.common.util.ThreadLocalUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.FastArrayList;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;

/**
 * <pre>
 * 目标: 从键值表(TableKey)取得表的主键值,并按FETCH_SIZE缓存已分配的值
 * </pre>
 */
public class GenerateIdentifierSupport {
	private static final Log logger = LogFactory
			.getLog(GenerateIdentifierSupport.class);

	/**
	 * Block size per database trip; with 1 the cached list is always empty, and every call reads
	 * the key table.
	 */
	private static int FETCH_SIZE = 1;

	/*
	 * 是否已经设置过,防止在更改ThreadLocal fecthsize的参数值时仍有效
	 */
	private static void setFetchSize() {
		// Once a thread with the production flag set has run, later changes to the thread-local
		// flag are ignored.
		if (alreadySetSize) {
			return;
		}
		Boolean productMode = (Boolean) ThreadLocalUtils
				.get(CommonConstantsSupport.PRODUCTION_MODE);

		if (productMode != null && productMode.booleanValue() == true) {
			FETCH_SIZE = 1;
			alreadySetSize = true;
		}
	}

	// keyname ,Value
	private static Map map = new Hashtable();

	private static boolean alreadySetSize = false;

	/*
	 * 默认必须key表里有字
	 */
	public static synchronized Long getIdentifierValue(Session session,
			String tableName, boolean addTableNameToKeyTableIfNeed) {
		setFetchSize();
		if (map.containsKey(tableName)) {
			List list = (List) map.get(tableName);
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					if (logger.isInfoEnabled()) {
						logger.info(list.get(i));
					}
				}

				if (logger.isInfoEnabled()) {
					logger.info("use primary key from cache");
				}

				// Removing index 0 hands out cached keys in ascending order.
				return (Long) list.remove(0); // 从头部删除

			}
		}

		if (logger.isInfoEnabled()) {
			logger.info("use primary key from database");
		}

		long value = getNewValuesFromDatabase(session, tableName,
				addTableNameToKeyTableIfNeed);
		return new Long(value);
	}

	private static long getNewValuesFromDatabase(Session session,
			String tableName, boolean addTableNameToKeyTableIfNeed) {
		logger.info(" save map tableName=" + tableName);
		long oValue = getIdentifierValueFromDatabase(session, tableName,
				addTableNameToKeyTableIfNeed);

		logger.info("oValue=" + oValue);
		List list = getCacheList(new Long(oValue));
		map.put(tableName, list);
		return oValue;
	}

	private static List getCacheList(Long initialLong) {
		logger.info("getCacheList()");
		List list = new org.apache.commons.collections.FastArrayList(
				FETCH_SIZE);
		long oValue = initialLong.longValue();
		// Queues current+1 to current+FETCH_SIZE-1; with size 5 and current 42, the queue holds 43
		// to 46.
		for (int i = 1; i < FETCH_SIZE; i++) {

			logger.info("list[" + String.valueOf(i - 1) + "]="
					+ String.valueOf(oValue + i));

			list.add(i - 1, new Long(oValue + i));
		}
		return list;
	}

	private static long getIdentifierValueFromDatabase(Session session,
			String tableName, boolean addTableNameToKeyTableIfNeed) {

		logger.info("secsion=" + session.toString());
		TableKey key;
		long current;
		try {

			key = (TableKey) session.get(TableKey.class, tableName,
					LockMode.UPGRADE); // 更新表
			logger.info("addTableNameToKeyTableIfNeed="
					+ addTableNameToKeyTableIfNeed);
			if (key != null) {
				logger.info("TableKey is not null ");
				logger.info("key.getValue()" + key.getValue());
				// The row stores the last reserved number: a stored 41 with size 5 returns 42 and
				// writes 46, so the next trip starts at 47.
				current = key.getValue() + 1;
				key.setValue(current + FETCH_SIZE - 1);

			} else if (!addTableNameToKeyTableIfNeed) {
				throw new RuntimeException("row with name " + tableName
						+ " is not exists in table T_BASE_KEYNAME");
			} else {
				logger.info("  TableKey is null and need keytable ");
				key = new TableKey();
				current = 1;
				key.setTableName(tableName);
				key.setValue(current + FETCH_SIZE - 1);
				logger.info("tableName=" + tableName + " value   is="
						+ String.valueOf(current + FETCH_SIZE - 1));
				session.save(key);
			}
			logger.info("current =" + String.valueOf(current));

			return current;
		} catch (HibernateException ex) {
			throw new RuntimeException(ex);
		}
	}

}
