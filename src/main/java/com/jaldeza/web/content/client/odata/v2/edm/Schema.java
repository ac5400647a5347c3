/*
 * Describes one schema of a publication as an OData entity keyed by schema id plus publication id.
 * The class declares no getters or setters, and the title is its only nullable field.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;

/**
 * OData entity for a schema.
 */
@EdmEntity(name = "Schema", namespace = "Telmerex.ContentDelivery", key = "schemaId,publicationId")
@EdmEntitySet(name = "Schemas")
public class Schema implements Serializable {

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    @EdmProperty(name = "SchemaId", nullable = false)
    private int schemaId;

    @EdmProperty(name = "Title", nullable = true)
    private String title;
}
