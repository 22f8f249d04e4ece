package com.galrelix.logistics.common.dao;

public interface ExtDAO extends DAO{
	public Long getSeq(String SeqName);
	public long checkUnique(String sql, Object[] args);
	public void updateSql(String sql, String[] opt);
	
	/**
	 * 执行SQL批处理的接口 为什么返回int[]，可参考JAVADOC中Statement.executeBatch的说明文档返回值。
	 * @param sql String[]
	 * @return int[]
	 */
	public int[] processSQL(String[] sql);
}
