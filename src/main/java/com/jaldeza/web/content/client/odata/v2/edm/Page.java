/*
 * OData v2 entity for a page, mapped through Edm annotations to the Pages set and keyed on itemId
 * and publicationId. It holds scalar page data, four nullable timestamps, and two navigation
 * lists, one of custom metadata and one of component presentation metas. Identity, title,
 * template, path and URL have both getters and setters. The author and the four dates have getters
 * only.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.List;

/**
 * OData entity for a page, with its custom metadata and component presentations.
 */
@EdmEntity(name = "Page", namespace = "Telmerex.ContentDelivery", key = "itemId,publicationId")
@EdmEntitySet(name = "Pages")
public class Page implements Serializable {

    /**
     * Key property together with publicationId; the pair identifies the page.
     */
    @EdmProperty(name = "ItemId", nullable = false)
    private int itemId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    /**
     * Non-nullable int stored with the page but not part of its key.
     */
    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "Title", nullable = true)
    private String title;

    /**
     * Nullable and read-only here: it has a getter but no setter.
     */
    @EdmProperty(name = "Author", nullable = true)
    private String author;

    /**
     * Non-nullable int, so it reads 0 until set.
     */
    @EdmProperty(name = "TemplateId", nullable = false)
    private int templateId;

    /**
     * Path and URL are separate nullable Strings; neither is derived from the other in this class.
     */
    @EdmProperty(name = "PagePath", nullable = true)
    private String pagePath;

    @EdmProperty(name = "Url", nullable = true)
    private String url;

    /**
     * The four dates are nullable ZonedDateTime values with getters only, so this class offers no
     * way to set them.
     */
    @EdmProperty(name = "CreationDate", nullable = true)
    private ZonedDateTime creationDate;

    @EdmProperty(name = "ModificationDate", nullable = true)
    private ZonedDateTime modificationDate;

    @EdmProperty(name = "InitialPublishDate", nullable = true)
    private ZonedDateTime initialPublishDate;

    @EdmProperty(name = "LastPublishDate", nullable = true)
    private ZonedDateTime lastPublishDate;

    /**
     * Navigation list of custom metadata entries, declared nullable, so it may be null.
     */
    @EdmNavigationProperty(name = "CustomMetas", nullable = true)
    private List<CustomMeta> customMetas;

    /**
     * Navigation list of component presentation metas, declared nullable, so it may be null.
     */
    @EdmNavigationProperty(name = "ComponentPresentations", nullable = true)
    private List<ComponentPresentation> componentPresentations;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public int getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ZonedDateTime getCreationDate() {
        return creationDate;
    }

    public ZonedDateTime getModificationDate() {
        return modificationDate;
    }

    public ZonedDateTime getInitialPublishDate() {
        return initialPublishDate;
    }

    public ZonedDateTime getLastPublishDate() {
        return lastPublishDate;
    }

    public List<CustomMeta> getCustomMetas() {
        return customMetas;
    }

    /**
     * Stores the caller's list reference directly rather than a copy.
     */
    public void setCustomMetas(List<CustomMeta> customMetas) {
        this.customMetas = customMetas;
    }

    public List<ComponentPresentation> getComponentPresentations() {
        return componentPresentations;
    }

    /**
     * Stores the given list reference unchanged, so later changes to it show through
     * getComponentPresentations.
     */
    public void setComponentPresentations(List<ComponentPresentation> componentPresentations) {
        this.componentPresentations = componentPresentations;
    }
}
