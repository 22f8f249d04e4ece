/*
 * Callback run by Manager.doActionOperation, which passes it the manager itself and the caller's
 * parameter array, possibly null.
 */
package com.galrelix.logistics.common.service;

/**
 * <P>只有此接口的的实现,才能进行{@link Manager}的doActionOperation(ManagerCallbacker,Object[]) 操作
 * </p>
 */
public interface ManagerCallbacker {
	public Object doOperationInManager(Manager manager,Object[] params);
}
