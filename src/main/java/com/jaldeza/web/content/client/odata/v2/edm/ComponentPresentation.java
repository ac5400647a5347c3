/*
 * OData v2 entity for the meta of one component presentation on a page. It maps through Edm
 * annotations to the ComponentPresentations set and is keyed on publicationId, componentId and
 * templateId together. It is a plain mutable bean with a getter and a setter for every field.
 * Non-nullable properties are primitive ints that read 0 until set; the nullable ones are Strings
 * that stay null when absent.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;

/**
 * OData entity for the meta of a component presentation on a page.
 */
@EdmEntity(name = "ComponentPresentation", namespace = "Telmerex.ContentDelivery", key = "publicationId,componentId,templateId")
@EdmEntitySet(name = "ComponentPresentations")
public class ComponentPresentation implements Serializable {

    /**
     * Stored with the entity but not part of its key.
     */
    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    /**
     * Key properties start here: publicationId, componentId and templateId together identify a
     * presentation.
     */
    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    @EdmProperty(name = "ComponentId", nullable = false)
    private int componentId;

    @EdmProperty(name = "TemplateId", nullable = false)
    private int templateId;

    /**
     * Non-nullable int stored with each presentation; this class gives it no meaning or ordering.
     */
    @EdmProperty(name = "Priority", nullable = false)
    private int priority;

    /**
     * Nullable, so it stays null when the service sends no value; encoding below follows the same
     * rule.
     */
    @EdmProperty(name = "OutputFormat", nullable = true)
    private String outputFormat;

    @EdmProperty(name = "Encoding", nullable = true)
    private String encoding;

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

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
