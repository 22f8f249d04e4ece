/*
 * Subclass of Spring's SimpleUrlHandlerMapping with no added members or overrides.
 */
package com.galrelix.logistics.common.xfile;

import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;

public class MyXFireURLMappingHandler extends SimpleUrlHandlerMapping {
}
