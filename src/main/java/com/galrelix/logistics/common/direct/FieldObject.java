/*
 * Immutable pair of a field name and a path; the class exposes no accessors.
 */
package com.galrelix.logistics.common.direct;

/**
 * 对象的一个字段名及其取值路径
 */
public class FieldObject {

	private final String name;

	private final String path;

	public FieldObject(String name, String path) {
		this.name = name;
		this.path = path;
	}
}
