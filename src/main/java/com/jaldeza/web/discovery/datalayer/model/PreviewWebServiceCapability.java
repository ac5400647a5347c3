/*
 * Models an environment's preview web service capability. It holds an id, a nullable last update
 * time, a required URI, a required back-link to its Environment and a list of extension key-value
 * pairs. It implements Capability, overriding getId and getLastUpdateTime. Its entity set is
 * declared with includedInServiceDocument = false. Setters return this for chaining, and identity
 * rests on id alone.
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
 * Preview Web Service Capability Model Class.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "PreviewWebServiceCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "PreviewWebService")
public class PreviewWebServiceCapability implements Capability {

    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;

    @EdmProperty(name = "URI", nullable = false)
    @ConfigValue
    private String uri;

    /**
     * The partner attribute names the PreviewWebServiceCapability property on Environment, so both
     * links describe one relationship from its two ends. This side declares SET_NULL where
     * Environment's side declares CASCADE.
     */
    @EdmNavigationProperty(name = "Environment", nullable = false, onDelete = OnDeleteAction.SET_NULL,
            partner = "PreviewWebServiceCapability")
    @UsedByConfig("PreviewWebServiceCapability")
    private Environment environment;

    /**
     * Declares an explicit collection type of PreviewWebKeyValuePair while the field holds
     * KeyValuePair. It starts as an empty ArrayList, so the getter returns an empty list rather
     * than null until a setter replaces it.
     */
    @EdmProperty(name = "ExtensionProperties",
            type = "Collection(Telmerex.WebDelivery.Platform.PreviewWebKeyValuePair)", nullable = true)
    @UsingConfig
    @ConfigArea("PreviewWebService")
    private List<KeyValuePair> extensionProperties = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    public PreviewWebServiceCapability setId(String id) {
        this.id = id;

        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public PreviewWebServiceCapability setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;

        return this;
    }

    public String getUri() {
        return uri;
    }

    public PreviewWebServiceCapability setUri(String uri) {
        this.uri = uri;

        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public PreviewWebServiceCapability setEnvironment(Environment environment) {
        this.environment = environment;

        return this;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this entity.
     */
    public List<KeyValuePair> getExtensionProperties() {
        return extensionProperties;
    }

    /**
     * Stores the given reference as passed; after setExtensionProperties(null), the getter returns
     * null.
     */
    public PreviewWebServiceCapability setExtensionProperties(List<KeyValuePair> extensionProperties) {
        this.extensionProperties = extensionProperties;

        return this;
    }

    /**
     * Compares with an object of exactly this class by id only; it calls id.equals, so id must be
     * set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PreviewWebServiceCapability that = (PreviewWebServiceCapability) o;
        return id.equals(that.id);
    }

    /**
     * Uses id only, matching equals; id must be non-null here.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Leaves out environment and extensionProperties. Because Environment's toString prints this
     * capability, omitting the back-link keeps printing from recursing.
     */
    @Override
    public String toString() {
        return "PreviewWebServiceCapability{" + "id='" + id + '\'' + ", lastUpdateTime=" + lastUpdateTime + ", uri='"
                + uri + '\'' + '}';
    }
}
