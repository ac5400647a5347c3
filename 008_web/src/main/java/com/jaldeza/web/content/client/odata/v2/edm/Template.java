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

    @EdmProperty(name = "Priority", nullable = false)
    private int priority;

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

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
