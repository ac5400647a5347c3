/*
 * Declares a serializable entity contract for an XSLT document's text, keyed by namespace,
 * publication and XSLT ids, with a last-modified date.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("JavaDoc")
public interface XSLTContentEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    int getXsltId();

    void setXsltId(int xsltId);

    Date getLastModified();

    void setLastModified(Date lastModified);

    String getContent();

    void setContent(String content);
}
