/*
 * Measures elapsed milliseconds between start and stop and logs them at debug level under the
 * given name.
 */
package com.galrelix.logistics.common.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 计时器,停止时记录所用时间
 */
public class StopWatchUtils {

	private static final Log log = LogFactory.getLog(StopWatchUtils.class);

	private final String name;

	private boolean running;

	private long startTime;

	public StopWatchUtils(String name) {
		this.name = name;
	}

	/**
	 * Passing false still records the start time but suppresses the log at stop.
	 */
	public void start(boolean running) {
		this.running = running;
		this.startTime = System.currentTimeMillis();
	}

	public void stop() {
		setEndTime(System.currentTimeMillis());
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		if (running && log.isDebugEnabled()) {
			log.debug(name + " used " + (endTime - startTime) + " ms");
		}
		// Cleared on each stop, so a second stop without a new start logs nothing.
		running = false;
	}
}
