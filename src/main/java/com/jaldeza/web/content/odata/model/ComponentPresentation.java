/*
 * Describes a component presentation as an OData entity in the Telmerex.ContentDelivery namespace,
 * exposed through the ComponentPresentations entity set. Its key combines four integer ids, the
 * same four key names that ComponentPresentationMeta declares, and the Meta navigation property
 * links to that entity. Beyond the annotations, the class only stores values through plain getters
 * and setters with no validation. It defines no equals or hashCode, so two instances compare by
 * identity.
 */
package com.jaldeza.web.content.odata.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;

@EdmEntity(name = "ComponentPresentation", namespace = "Telmerex.ContentDelivery",
        key = { "NamespaceId", "PublicationId", "ComponentId", "ComponentTemplateId" })
@EdmEntitySet(name = "ComponentPresentations")
public class ComponentPresentation implements Serializable {

    // The four key ids are primitive ints, so an id that was never set reads as 0.
    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;
    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;
    @EdmProperty(name = "ComponentId", nullable = false)
    private int componentId;
    @EdmProperty(name = "ComponentTemplateId", nullable = false)
    private int componentTemplateId;
    // Declared non-nullable in the model, though the setter accepts any value without checking.
    @EdmProperty(name = "Content", nullable = false)
    private String content;
    // A navigation property rather than a plain one; it stays null until a meta object is set.
    @EdmNavigationProperty(name = "Meta", nullable = true)
    private ComponentPresentationMeta meta;
    // This and the next two string properties are nullable in the model and may stay unset.
    @EdmProperty(name = "FileLocation", nullable = true)
    private String fileLocation;
    @EdmProperty(name = "ComponentPresentationTypeName", nullable = true)
    private String componentPresentationTypeName;
    @EdmProperty(name = "XsltContent", nullable = true)
    private String xsltContent;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ComponentPresentationMeta getMeta() {
        return meta;
    }

    public void setMeta(ComponentPresentationMeta meta) {
        this.meta = meta;
    }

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

    public int getComponentTemplateId() {
        return componentTemplateId;
    }

    public void setComponentTemplateId(int componentTemplateId) {
        this.componentTemplateId = componentTemplateId;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public String getComponentPresentationTypeName() {
        return componentPresentationTypeName;
    }

    public void setComponentPresentationTypeName(String componentPresentationTypeName) {
        this.componentPresentationTypeName = componentPresentationTypeName;
    }

    public String getXsltContent() {
        return xsltContent;
    }
    public void setXsltContent(String xsltContent) {
        this.xsltContent = xsltContent;
    }
}
