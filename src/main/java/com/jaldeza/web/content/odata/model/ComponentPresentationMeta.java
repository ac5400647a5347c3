/*
 * Describes a component presentation's metadata as an OData entity that also implements the
 * Telmerex ComponentPresentationMeta interface, so one object serves both the model and that
 * interface. It declares the same four key names as ComponentPresentation and adds content type,
 * template priority and encoding. Getters for interface members carry @Override, and the class
 * only stores what its setters receive.
 */
package com.jaldeza.web.content.odata.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;

@EdmEntity(name = "ComponentPresentationMeta", namespace = "Telmerex.ContentDelivery",
        key = { "NamespaceId", "PublicationId", "ComponentId", "ComponentTemplateId" })
@EdmEntitySet(name = "ComponentPresentationMetas")
public class ComponentPresentationMeta implements com.telmerex.meta.ComponentPresentationMeta, Serializable {

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;
    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;
    @EdmProperty(name = "ComponentId", nullable = false)
    private int componentId;
    // Exposed as ComponentTemplateId in the model but named templateId in Java, to match the
    // getTemplateId method of the Telmerex interface.
    @EdmProperty(name = "ComponentTemplateId", nullable = false)
    private int templateId;
    // Content type and encoding are plain strings and stay null when unset.
    @EdmProperty(name = "ContentType", nullable = true)
    private String contentType;
    // Marked nullable in the model but held as a primitive int, so a missing priority reads as 0.
    @EdmProperty(name = "TemplatePriority", nullable = true)
    private int templatePriority;
    @EdmProperty(name = "Encoding", nullable = true)
    private String encoding;

    @Override
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public int getTemplatePriority() {
        return templatePriority;
    }

    public void setTemplatePriority(int templatePriority) {
        this.templatePriority = templatePriority;
    }

    // Returns the value that the model exposes as ComponentTemplateId.
    @Override
    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    @Override
    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    @Override
    public int getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    @Override
    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    // Encoding is not part of the Telmerex interface, so it has no @Override.
    public String getEncoding() {
        return encoding;
    }

    // Stored as given, with no check of the encoding name.
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
