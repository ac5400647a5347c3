/*
 * Models the keyword URIs of one publication as an OData entity keyed by namespace and publication
 * ids. The two-argument constructor sets the publication and the list, while the namespace can
 * only be set through its setter and stays 0 until then. Equality and hashing cover all three
 * fields.
 */
package com.jaldeza.web.content.odata.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@EdmEntity(name = "KeywordURI", namespace = "Telmerex.ContentDelivery",
        key = {"NamespaceId", "PublicationId"})
@EdmEntitySet(name = "KeywordURIs")
public class KeywordURIs implements Serializable {

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;
    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    // The list is stored and returned as the same reference, so changes a caller makes to it show
    // through this object.
    @EdmProperty(name = "KeywordURIs", nullable = false)
    private List<String> keywordURIs;

    // Leaves both ids at 0 and the list null.
    public KeywordURIs() {
    }
    public KeywordURIs(int publicationId, List<String> keywordURIs) {
        this.publicationId = publicationId;
        this.keywordURIs = keywordURIs;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public List<String> getKeywordURIs() {
        return keywordURIs;
    }

    public int getNamespaceId() {
        return namespaceId;
    }
    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        KeywordURIs that = (KeywordURIs) o;

        if (publicationId != that.publicationId) {
            return false;
        }
        if (namespaceId != that.namespaceId) {
            return false;
        }
        // Two null lists count as equal; otherwise lists must hold equal elements in the same
        // order.
        return keywordURIs != null ? keywordURIs.equals(that.keywordURIs) : that.keywordURIs == null;

    }

    @Override
    public int hashCode() {
        // Objects.hash counts a null list as 0; for example namespace 1, publication 2 and a null
        // list give 30814.
        return Objects.hash(namespaceId, publicationId, keywordURIs);
    }
}
