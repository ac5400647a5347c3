/*
 * Carries the content of one published page as an OData entity, with the page text and the name of
 * its character set. The annotations map each field to an EDM property, and the getters and
 * setters only read and write the fields.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;

/**
 * OData entity for the content of a page.
 */
@EdmEntity(name = "PageContent", namespace = "Telmerex.ContentDelivery", key = "pageId,publicationId")
@EdmEntitySet(name = "PageContents")
public class PageContent implements Serializable {

    /**
     * Not part of the entity key, which is page id plus publication id, so two entries that differ
     * only in namespace id share a key.
     */
    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    @EdmProperty(name = "PageId", nullable = false)
    private int pageId;

    /**
     * Nullable in the EDM model, so a page may come back without content and callers of getContent
     * must allow for null.
     */
    @EdmProperty(name = "Content", nullable = true)
    private String content;

    @EdmProperty(name = "CharSet", nullable = true)
    private String charSet;

    public int getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }
}
