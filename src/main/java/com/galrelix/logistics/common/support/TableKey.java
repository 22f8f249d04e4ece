package com.galrelix.logistics.common.support;

/**
 * table key 对应的实体类
 */
public class TableKey{

	/**
	 * 表名
	 */
	private String tableName;
	/**
	 * 表的主键id
	 */
	private long value;
	
	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}
	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	/**
	 * @return the value
	 */
	public long getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(long value) {
		this.value = value;
	}
	
}
