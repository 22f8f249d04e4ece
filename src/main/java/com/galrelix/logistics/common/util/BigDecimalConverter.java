/*
 * Converts values to BigDecimal. Null or "" becomes null, a BigDecimal passes through, and
 * anything else is parsed from toString, which throws NumberFormatException for non-numeric text.
 */
package com.galrelix.logistics.common.util;

import java.math.BigDecimal;

public class BigDecimalConverter implements MyConverter {

    public Class getType() {
        return BigDecimal.class;
    }

    public Object convert(Class clazz, Object value) {
        if (value == null || value.equals("")) {
            return null;
        }

        if (value instanceof BigDecimal) {
            return value;
        } else {
            return new BigDecimal(value.toString());
        }
    }

}
