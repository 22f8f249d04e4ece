/*
 * Per-thread key-value map; each thread gets its own HashMap, created on first use.
 */
package com.galrelix.logistics.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程变量
 */
public class ThreadLocalUtils {

	private static final ThreadLocal<Map<Object, Object>> values = new ThreadLocal<Map<Object, Object>>() {
		protected Map<Object, Object> initialValue() {
			return new HashMap<Object, Object>();
		}
	};

	public static void put(Object key, Object value) {
		values.get().put(key, value);
	}

	public static Object get(Object key) {
		return values.get().get(key);
	}

	public static Object remove(Object key) {
		return values.get().remove(key);
	}

	/**
	 * Removes the whole map for this thread; the next access creates a fresh empty one.
	 */
	public static void clear() {
		values.remove();
	}
}
