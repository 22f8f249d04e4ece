/*
 * Declares a pair of string-to-string operations, encode and decode, over expression text.
 */
package com.galrelix.logistics.common.util;

public interface ExpressionEncoder {

    public String encode(String expression);

    public String decode(String expression);
}
