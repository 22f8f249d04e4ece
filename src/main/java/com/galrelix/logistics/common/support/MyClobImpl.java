/*
 * Exposes Hibernate's ClobImpl constructors in this package, taking a string or reader plus
 * length.
 */
package com.galrelix.logistics.common.support;

import java.io.Reader;

import org.hibernate.lob.ClobImpl;

public class MyClobImpl extends ClobImpl {

    public MyClobImpl(String string) {
        super(string);
    }

    public MyClobImpl(Reader reader, int length) {
        super(reader, length);
    }
}
