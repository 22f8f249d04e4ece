/*
 * Declares the lifecycle of a BIRT report engine holder: set up configuration, hand out an engine
 * for a servlet context, then destroy it.
 */
package com.galrelix.logistics.common.component.report.birt;

import javax.servlet.ServletContext;

import org.eclipse.birt.report.engine.api.IReportEngine;

public interface BaseBirtEngine {
	/**
	 * 初始化BIRT配置
	 */
	public void initBirtConfig();
	/**
	 * 获得一个引擎
	 * @param sc ServletContext
	 * @return
	 */
	public IReportEngine getBirtEngine(ServletContext sc);
	/**
	 * 销毁引擎
	 */
	public void destroyBirtEngine();
}
