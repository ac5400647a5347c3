/*
 * Describes a component or page template as an OData entity keyed by item id plus publication id,
 * with a nullable title and output format.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;

/**
 * OData entity for a component or page template.
 */
@EdmEntity(name = "Template", namespace = "Telmerex.ContentDelivery", key = "itemId,publicationId")
@EdmEntitySet(name = "Templates")
public class Template implements Serializable {

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    @EdmProperty(name = "ItemId", nullable = false)
    private int itemId;

    @EdmProperty(name = "Title", nullable = true)
    private String title;

    @EdmProperty(name = "OutputFormat", nullable = true)
    private String outputFormat;

    /**
     * Non-nullable int, so a newly created object holds a priority of 0 until a value is stored.
     */
    @EdmProperty(name = "Priority", nullable = false)
    private int priority;
}
