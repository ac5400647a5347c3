/*
 * Declares a serializable entity contract holding a binary's raw bytes, keyed by namespace,
 * publication, binary and variant ids, with a getter and setter for each property.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

public interface BinaryContentEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    int getBinaryId();

    void setBinaryId(int binaryId);

    String getVariantId();

    void setVariantId(String variantId);

    byte[] getContent();

    void setContent(byte[] content);
}
