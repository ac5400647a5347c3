/*
 * Declares a serializable entity contract mapping a virtual publication id to a real publication
 * id within a namespace, with a mapping key string.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface PublicationMappingEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getVirtualPublicationId();

    void setVirtualPublicationId(int virtualPublicationId);

    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getRealPublicationId();

    void setRealPublicationId(int realPublicationId);

    String getMappingKey();

    void setMappingKey(String mappingKey);
}
