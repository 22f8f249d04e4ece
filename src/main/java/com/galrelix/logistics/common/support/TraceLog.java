/*
 * Empty marker interface with no methods for implementers to provide.
 */
package com.galrelix.logistics.common.support;

public interface TraceLog
{
}
