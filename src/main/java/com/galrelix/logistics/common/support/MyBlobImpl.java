/*
 * Exposes Hibernate's BlobImpl constructors in this package, taking bytes or a stream plus length.
 */
package com.galrelix.logistics.common.support;

import java.io.InputStream;

import org.hibernate.lob.BlobImpl;

public class MyBlobImpl extends BlobImpl {

    public MyBlobImpl(byte[] bytes) {
        super(bytes);
    }

    public MyBlobImpl(InputStream stream, int length) {
        super(stream, length);
    }
}
