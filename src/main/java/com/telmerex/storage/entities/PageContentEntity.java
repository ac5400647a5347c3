/*
 * Declares a serializable entity contract for a page's content as text, keyed by namespace,
 * publication and page ids, with the character set stored beside it.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

public interface PageContentEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    int getPageId();

    void setPageId(int pageId);

    String getContent();

    void setContent(String content);

    String getCharSet();

    void setCharSet(String charSet);
}
