/*
 * OData v2 entity that maps one variant of a binary through Edm annotations. It belongs to the
 * BinaryVariants set and is keyed on binaryId, publicationId and variantId together. The class
 * offers getters only, and binaryId and publicationId have none.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;

/**
 * OData entity for one variant of a binary.
 */
@EdmEntity(name = "BinaryVariant", namespace = "Telmerex.ContentDelivery", key = "binaryId,publicationId,variantId")
@EdmEntitySet(name = "BinaryVariants")
public class BinaryVariant implements Serializable {

    /**
     * First of the three key properties, with publicationId and variantId.
     */
    @EdmProperty(name = "BinaryId", nullable = false)
    private int binaryId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    /**
     * Declared non-nullable; as a primitive int it reads 0 until a value is set.
     */
    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    /**
     * Part of the composite key although its property is declared nullable.
     */
    @EdmProperty(name = "VariantId", nullable = true)
    private String variantId;

    @EdmProperty(name = "Type", nullable = true)
    private String type;

    @EdmProperty(name = "Path", nullable = true)
    private String path;

    @EdmProperty(name = "UrlPath", nullable = true)
    private String urlPath;

    @EdmProperty(name = "Description", nullable = true)
    private String description;

    /**
     * Exposed through isComponent(), following the boolean getter convention.
     */
    @EdmProperty(name = "IsComponent", nullable = false)
    private boolean isComponent;

    @EdmProperty(name = "StructureGroupId", nullable = true)
    private String structureGroupId;

    /**
     * Navigation property to the related BinaryMeta; declared nullable, so it may be null.
     */
    @EdmNavigationProperty(name = "Binary", nullable = true)
    private BinaryMeta binary;

    public int getNamespaceId() {
        return namespaceId;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getDescription() {
        return description;
    }

    public boolean isComponent() {
        return isComponent;
    }

    public String getStructureGroupId() {
        return structureGroupId;
    }

    /**
     * Returns the navigated BinaryMeta, which may be null.
     */
    public BinaryMeta getBinary() {
        return binary;
    }
}
