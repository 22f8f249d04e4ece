/*
 * Declares an interface with no methods, so implementing it adds no required behaviour.
 */
package com.galrelix.logistics.sample.ServiceLocatorFactory;

public interface ServiceFactory
{

}
