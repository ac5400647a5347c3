/*
 * OData v2 entity for a component, mapped through Edm annotations to the Components set and keyed
 * on itemId and publicationId. It carries scalar metadata plus a navigation list of CustomMeta
 * entries. Most fields have setters only; the multimedia flag and custom metas also have getters.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;
import java.util.List;

/**
 * OData entity for a component.
 */
@EdmEntity(name = "Component", namespace = "Telmerex.ContentDelivery", key = "itemId,publicationId")
@EdmEntitySet(name = "Components")
public class Component implements Serializable {

    /**
     * Key property together with publicationId.
     */
    @EdmProperty(name = "ItemId", nullable = false)
    private int itemId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "Title", nullable = true)
    private String title;

    @EdmProperty(name = "SchemaId", nullable = false)
    private int schemaId;

    /**
     * The Edm name "IsMultimedia" differs from the Java field name, so the Edm annotation, not the
     * field name, sets the mapping.
     */
    @EdmProperty(name = "IsMultimedia", nullable = false)
    private boolean multiMediaItem;

    /**
     * Navigation list of custom metadata; declared nullable, so it may be null.
     */
    @EdmNavigationProperty(name = "CustomMetas", nullable = true)
    private List<CustomMeta> customMetas;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSchemaId(int schemaId) {
        this.schemaId = schemaId;
    }

    public boolean isMultiMediaItem() {
        return multiMediaItem;
    }

    public void setMultiMediaItem(boolean multiMediaItem) {
        this.multiMediaItem = multiMediaItem;
    }

    public List<CustomMeta> getCustomMetas() {
        return customMetas;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through this
     * entity.
     */
    public void setCustomMetas(List<CustomMeta> customMetas) {
        this.customMetas = customMetas;
    }
}
