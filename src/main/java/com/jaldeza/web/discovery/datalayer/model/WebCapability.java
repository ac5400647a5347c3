/*
 * Describes the web capability as an OData entity keyed by id. It owns a list of WebApplication
 * entities, has a non-nullable link to an Environment, and carries its own extension properties.
 * Each application points back through its webCapability field, and no setter here keeps the two
 * sides in step. Unlike WebApplication, this class offers no method that checks extension-property
 * keys for duplicates. Equality and hashing use id alone.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigArea;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;
import com.jaldeza.web.discovery.datalayer.annotations.UsedByConfig;
import com.jaldeza.web.discovery.datalayer.annotations.UsingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Web Capability Entity
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "WebCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "Web")
public class WebCapability implements Capability {
    
    /**
     * Entity key and the only field used by equals and hashCode, so it must be set before
     * instances are compared or hashed.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;
    
    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;
    
    /**
     * Starts empty so the getter returns non-null by default. It partners with WebApplication's
     * webCapability property and is declared to cascade, so deleting the capability deletes its
     * applications.
     */
    @EdmNavigationProperty(name = "WebApplications", nullable = true, partner = "WebCapability", onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private List<WebApplication> webApplications = new ArrayList<>();
    
    /**
     * The partner value must match Environment's navigation property that points back here, and
     * the UsedByConfig value repeats it, so a rename must be matched on Environment.
     */
    @EdmNavigationProperty(name = "Environment", nullable = false, onDelete = OnDeleteAction.SET_NULL, partner = "WebCapability")
    @UsedByConfig("WebCapability")
    private Environment environment;
    
    /**
     * Unlike the same-named field on WebApplication, this one declares its EDM collection type
     * explicitly. Nothing in this class checks the entries' keys for uniqueness.
     */
    @EdmProperty(name = "ExtensionProperties", type = "Collection(Telmerex.WebDelivery.Platform.WebKeyValuePair)", nullable = true)
    @UsingConfig
    @ConfigArea("Web")
    private List<KeyValuePair> extensionProperties = new ArrayList<>();
    
    @Override
    public String getId() {
        return id;
    }
    
    public WebCapability setId(String id) {
        this.id = id;
        return this;
    }
    
    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public WebCapability setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    public List<WebApplication> getWebApplications() {
        return webApplications;
    }

    /**
     * Stores the given list reference without copying and without setting each application's
     * webCapability back link; those must be assigned separately.
     */
    public WebCapability setWebApplications(List<WebApplication> newWebApplications) {
        this.webApplications = newWebApplications;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public WebCapability setEnvironment(Environment environment) {
        this.environment = environment;
        return this;
    }

    /**
     * Returns the live list, so callers may add entries with any key, including duplicates.
     */
    public List<KeyValuePair> getExtensionProperties() {
        return extensionProperties;
    }

    public WebCapability setExtensionProperties(List<KeyValuePair> extensionProperties) {
        this.extensionProperties = extensionProperties;
        return this;
    }

    /**
     * Compares ids only, and the getClass check keeps subclass instances from being equal to this
     * class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WebCapability that = (WebCapability) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Prints id and timestamp only, leaving out the applications, environment and extension
     * properties.
     */
    @Override
    public String toString() {
        return "WebCapability{"
                + "id='" + id + '\''
                + ", lastUpdateTime=" + lastUpdateTime
                + '}';
    }
}
