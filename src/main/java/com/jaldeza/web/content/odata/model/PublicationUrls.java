/*
 * Lists the base URLs of one publication as an OData entity keyed by publication id alone.
 */
package com.jaldeza.web.content.odata.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;
import java.util.List;

/**
 * OData entity for the base URLs of a publication.
 */
@EdmEntity(name = "PublicationUrls", namespace = "Telmerex.ContentDelivery", key = {"PublicationId"})
@EdmEntitySet(name = "PublicationUrls")
public class PublicationUrls implements Serializable {

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    // The list is stored and returned as given, not copied, so changes the caller makes afterwards
    // show through; it may also be null.
    @EdmProperty(name = "PublicationUrls", nullable = true)
    private List<String> publicationUrls;

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public List<String> getPublicationUrls() {
        return publicationUrls;
    }

    public void setPublicationUrls(List<String> publicationUrls) {
        this.publicationUrls = publicationUrls;
    }
}
