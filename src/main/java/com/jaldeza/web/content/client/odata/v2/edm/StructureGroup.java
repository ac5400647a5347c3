/*
 * Describes one structure group of a publication as an OData entity keyed by id plus publication
 * id, with a nullable title and directory.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;

/**
 * OData entity for a structure group.
 */
@EdmEntity(name = "StructureGroup", namespace = "Telmerex.ContentDelivery", key = "id,publicationId")
@EdmEntitySet(name = "StructureGroups")
public class StructureGroup implements Serializable {

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    @EdmProperty(name = "Id", nullable = false)
    private int id;

    @EdmProperty(name = "Title", nullable = true)
    private String title;

    @EdmProperty(name = "Directory", nullable = true)
    private String directory;

    /**
     * Non-nullable int, so a newly created object holds a depth of 0 until a value is stored.
     */
    @EdmProperty(name = "Depth", nullable = false)
    private int depth;
}
