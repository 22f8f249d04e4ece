package com.galrelix.logistics.common.dao;

import com.galrelix.logistics.common.support.NativeSqlPageHelpBean;

public interface ExtDAO extends DAO {
	/**
	 * 返回数据库序列的下一个值
	 * 
	 * @param seqName
	 *            seq的名字
	 * @return
	 */
	public Long getSeq(String seqName);

	/**
	 * 根据SQL判断是否已经存在相同的记录，以保证记录唯一性
	 * 
	 * @param sql
	 *            SQL语句
	 * @param parameters
	 *            预处理参数
	 * @return 查询结果第一行第一列的值，无记录时返回 -1
	 */
	public long checkUnique(String sql, Object[] parameters);

	/**
	 * 根据SQL语句对数据库表进行更新操作
	 * 
	 * @param sql
	 *            SQL 更新语句
	 * @param values
	 *            SQL参数值
	 */
	public void updateSql(String sql, String[] values);

	/**
	 * Fills one page of a native SQL query. Each row is mapped to an instance of the class, with
	 * columns taken in field-name order.
	 */
	public NativeSqlPageHelpBean getObjectPages(
			NativeSqlPageHelpBean page,
			Class clazz, String[] queryFields);

	public Object getStatisticsBySql(String sql, Object[] parameters);

	/**
	 * Returns the executeBatch update counts.
	 */
	public int[] processSQL(String[] sqls);

	/**
	 * parameters[i] binds sqls[i], so parameters needs at least as many entries as sqls.
	 */
	public void removeObjectsBySqls(final String[] sqls, final Object[][] parameters);
	
	public void removeObjectsBySql(final String sql, final Object[] parameters);
}
