/*
 * Declares a serializable entity contract for one reference between two URIs, the referencing one
 * and the referenced one, scoped by namespace and publication ids.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface ReferenceEntryEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    String getReferencedURI();

    void setReferencedURI(String referencedURI);

    String getReferencingURI();

    void setReferencingURI(String referencingURI);
}
