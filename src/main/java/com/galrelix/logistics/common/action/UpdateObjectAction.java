/*
 * Same shape as AddObjectAction: holds an injected Manager and hands it to AbstractObjectAction,
 * whose onSubmit builds the object and saves it.
 */
package com.galrelix.logistics.common.action;

import com.galrelix.logistics.common.service.Manager;

/**
 * 修改对象Action
 */
public class UpdateObjectAction extends AbstractObjectAction {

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
