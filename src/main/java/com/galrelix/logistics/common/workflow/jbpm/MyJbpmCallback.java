/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.galrelix.logistics.common.workflow.jbpm;

public interface MyJbpmCallback {
}
