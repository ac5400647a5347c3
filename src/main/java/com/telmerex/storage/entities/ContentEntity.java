/*
 * Declares a serializable entity contract for textual content tied to an item reference id within
 * a namespace and publication, with its content type and character set.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface ContentEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getItemReferenceId();

    void setItemReferenceId(int itemReferenceId);

    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    String getContentType();

    void setContentType(String contentType);

    /**
     * The data is held as a String, with its character set recorded separately.
     */
    String getContentData();

    void setContentData(String contentData);

    String getCharSet();

    void setCharSet(String charSet);
}
