/*
 * Pairs a property name with a sort direction and turns it into a Hibernate Criteria Order, which
 * findAll adds to its criteria in array order.
 */
package com.galrelix.core.common.hibernate3;

import org.hibernate.criterion.Order;

/**
 * 一个排序条件
 */
public class OrderBy {

	private final String propertyName;

	private final boolean ascending;

	public OrderBy(String propertyName, boolean ascending) {
		this.propertyName = propertyName;
		this.ascending = ascending;
	}

	public Order getOrder() {
		return ascending ? Order.asc(propertyName) : Order.desc(propertyName);
	}
}
