/*
 * Identifies a binary variant by namespace, publication, item id and variant id, and gives its
 * bytes as a stream or as an array.
 */
package com.telmerex.data;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of a published binary variant.
 */
public interface BinaryData {

    int getNamespaceId();

    int getPublicationId();

    int getId();

    String getVariantId();

    InputStream getInputStream() throws IOException;

    byte[] getBytes() throws IOException;

    /**
     * @return the number of bytes
     */
    long getDataSize();
}
