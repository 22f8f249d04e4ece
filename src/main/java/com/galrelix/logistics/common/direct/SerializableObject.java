/*
 * Empty Serializable base type with a fixed serialization version identifier.
 */
package com.galrelix.logistics.common.direct;

import java.io.Serializable;

public class SerializableObject implements Serializable {
	private static final long serialVersionUID = 1;
}
