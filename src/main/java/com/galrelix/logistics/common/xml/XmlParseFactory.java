/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.galrelix.logistics.common.xml;

public interface XmlParseFactory {

}
