/*
 * Describes a web application as an OData entity keyed by id. It holds a non-nullable context URL,
 * a required link to the WebCapability it belongs to, a list of base URLs, extension properties
 * and publication mappings. WebCapability holds the reverse list of applications, and neither
 * class's setters update the other side. addExtensionProperty is the one path that rejects a
 * duplicate key; the plain getter and setter accept any list. Equality and hashing use id alone.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.ODataBadRequestException;
import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigArea;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;
import com.jaldeza.web.discovery.datalayer.annotations.UsedByConfig;
import com.jaldeza.web.discovery.datalayer.annotations.UsingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Web Application Entity
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "WebApplications")
@ConfigItem(area = "Web")
public class WebApplication implements ODataIdAwareEntity {
    
    /**
     * Entity key and the only field read by equals and hashCode; a null id makes both throw
     * NullPointerException.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;
    
    @EdmProperty(name = "ContextURL", nullable = false)
    @ConfigValue
    private String contextUrl;
    
    /**
     * Link to the owning capability, whose webApplications property partners back under the name
     * given here. The delete action is declared as NONE, unlike the cascade declared from
     * WebCapability's side.
     */
    @EdmNavigationProperty(name = "WebCapability", nullable = false, onDelete = OnDeleteAction.NONE, partner = "WebApplications")
    @UsedByConfig("WebApplications")
    private WebCapability webCapability;
    
    /**
     * Declared as a non-nullable structural property rather than a navigation link. It starts as
     * an empty list so that the non-null declaration holds until a setter stores null.
     */
    @EdmProperty(name = "BaseURLs", nullable = false)
    @UsingConfig
    private List<BaseURL> baseURLs = new ArrayList<>();
    
    /**
     * Keys are meant to be unique, but only addExtensionProperty checks this; a list given to the
     * setter, or edits made through the getter's live list, can hold duplicate keys.
     */
    @EdmProperty(name = "ExtensionProperties", nullable = true)
    @UsingConfig
    @ConfigArea("Web")
    private List<KeyValuePair> extensionProperties = new ArrayList<>();
    
    /**
     * Declared to cascade, so deleting the application deletes its publication mappings. The
     * partner names a property on PublicationMapping that must point back here.
     */
    @EdmNavigationProperty(name = "PublicationMappings", nullable = true, onDelete = OnDeleteAction.CASCADE, partner = "WebApplications")
    @UsingConfig
    private List<PublicationMapping> publicationMappings = new ArrayList<>();
    
    @Override
    public String getId() {
        return id;
    }
    
    public WebApplication setId(String id) {
        this.id = id;
        return this;
    }
    
    public String getContextUrl() {
        return contextUrl;
    }
    
    public WebApplication setContextUrl(String contextUrl) {
        this.contextUrl = contextUrl;
        return this;
    }
    
    public WebCapability getWebCapability() {
        return webCapability;
    }
    
    public WebApplication setWebCapability(WebCapability webCapability) {
        this.webCapability = webCapability;
        return this;
    }
    
    public List<BaseURL> getBaseURLs() {
        return baseURLs;
    }
    
    public WebApplication setBaseURLs(List<BaseURL> newBaseURLs) {
        this.baseURLs = newBaseURLs;
        return this;
    }
    
    public List<PublicationMapping> getPublicationMappings() {
        return publicationMappings;
    }
    
    public WebApplication setPublicationMappings(List<PublicationMapping> publicationMappings) {
        this.publicationMappings = publicationMappings;
        return this;
    }
    
    /**
     * Returns the live list, so a caller that adds to it directly skips the duplicate-key check in
     * addExtensionProperty.
     */
    public List<KeyValuePair> getExtensionProperties() {
        return extensionProperties;
    }
    
    public WebApplication setExtensionProperties(List<KeyValuePair> extensionProperties) {
        this.extensionProperties = extensionProperties;
        return this;
    }
    
    /**
     * Adds a new Extension Property.
     *
     * @param property the Extension Property to add
     * @return the updated WebApplication item
     * @throws ODataBadRequestException if the Extension Property already exists
     */
    public WebApplication addExtensionProperty(KeyValuePair property) throws ODataBadRequestException {
        // Linear scan over the current entries. For example, with entries keyed "a" and "b",
        // adding "b" throws and leaves the list unchanged, while adding "c" appends. On an empty
        // list, property.getKey() is never called, so a null key is accepted. A null property
        // throws NullPointerException once the list has entries.
        for (KeyValuePair entry : extensionProperties) {
            if (property.getKey().equals(entry.getKey())) {
                throw new ODataBadRequestException("Extension Property with this key already exists");
            }
        }
        // Reached only when no existing key matched, so the new entry goes to the end of the list
        // and existing order is kept.
        extensionProperties.add(property);
        return this;
    }

    /**
     * Compares ids only. For example, two applications with id "w1" but different context URLs are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        
        WebApplication that = (WebApplication) o;
        return id.equals(that.id);
    }
    
    @Override
    public int hashCode() {
        return id.hashCode();
    }
    
    /**
     * Prints id and context URL only, so the capability, lists and mappings are not walked.
     */
    @Override
    public String toString() {
        return "WebApplication{"
                + "id='" + id + '\''
                + ", contextUrl='" + contextUrl + '\''
                + '}';
    }
}
