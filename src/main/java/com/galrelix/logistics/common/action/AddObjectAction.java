/*
 * Concrete AbstractObjectAction whose Manager is injected through setManager and handed to the
 * base class, which uses it to save the object built from the request.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.service.Manager;

/**
 * 添加对象Action
 */
public class AddObjectAction extends AbstractObjectAction {

	private Manager manager = null;

	/**
	 * @param manager
	 *            要设置的 manager
	 */
	public void setManager(Manager manager) {
		this.manager = manager;
	}

	/**
	 * @see com.galrelix.logistics.common.action.AbstractObjectAction#getManager()
	 */
	@Override
	public Manager getManager() {
		return manager;
	}

}
