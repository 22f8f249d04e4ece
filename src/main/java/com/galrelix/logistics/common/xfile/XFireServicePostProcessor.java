/*
 * Callback interface taking a com.caucho.services.server.Service, not XFire's Service type.
 */
package com.galrelix.logistics.common.xfile;

import com.caucho.services.server.Service;

public interface XFireServicePostProcessor {

	void postProcessXFireService(Service service);
	
}
