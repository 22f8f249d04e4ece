/*
 * Subclass of XFire's Spring exporter with no added fields or overrides.
 */
package com.galrelix.logistics.common.xfile;

import org.codehaus.xfire.spring.remoting.XFireExporter;

public class MyXFireExporter extends XFireExporter{

	public MyXFireExporter() {
	}
	 
}
