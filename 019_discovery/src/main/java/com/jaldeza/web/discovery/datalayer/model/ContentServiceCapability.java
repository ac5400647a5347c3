/*
 * Holds a content service capability as an annotated model object: an id, an optional last update
 * time, a URI, a link to its Environment and a list of extension key-value pairs. Every setter
 * returns this, so values can be set in one chained expression. Equality and hashing look only at
 * id, so two objects with the same id but different URIs are treated as the same capability.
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

@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "ContentServiceCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "ContentService")
public class ContentServiceCapability implements Capability {

    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;

    @EdmProperty(name = "URI", nullable = false)
    @ConfigValue
    private String uri;

    @EdmNavigationProperty(name = "Environment", nullable = false,
            onDelete = OnDeleteAction.SET_NULL, partner = "ContentServiceCapability")
    @UsedByConfig(value = "ContentServiceCapability")
    private Environment environment;

    /**
     * The collection type string names the content-specific pair type, while the Java element type
     * is the base KeyValuePair.
     */
    @EdmProperty(name = "ExtensionProperties",
            type = "Collection(Telmerex.WebDelivery.Platform.ContentKeyValuePair)", nullable = true)
    @UsingConfig
    @ConfigArea(value = "ContentService")
    private List<KeyValuePair> extensionProperties;


    /**
     * Starts with an empty list, so getExtensionProperties returns a list rather than null until a
     * setter replaces it.
     */
    public ContentServiceCapability() {
        extensionProperties = new ArrayList<>();
    }


    @Override
    public String getId() {
        return id;
    }

    public ContentServiceCapability setId(String id) {
        this.id = id;

        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ContentServiceCapability setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;

        return this;
    }

    public String getUri() {
        return uri;
    }

    public ContentServiceCapability setUri(String uri) {
        this.uri = uri;

        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public ContentServiceCapability setEnvironment(Environment environment) {
        this.environment = environment;

        return this;
    }

    public List<KeyValuePair> getExtensionProperties() {
        return extensionProperties;
    }

    /**
     * Stores the given list reference itself and accepts null, which getExtensionProperties will
     * then return.
     */
    public ContentServiceCapability setExtensionProperties(List<KeyValuePair> extensionProperties) {
        this.extensionProperties = extensionProperties;

        return this;
    }

    /**
     * Compares only id. The getClass check means a subclass instance never equals a
     * ContentServiceCapability. With id still null this throws NullPointerException, so set id
     * before comparing or hashing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContentServiceCapability that = (ContentServiceCapability) o;

        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Prints id, last update time and URI only; the environment and the extension properties are
     * left out.
     */
    @Override
    public String toString() {
        return "ContentServiceCapability{" +
                "id='" + id + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", uri='" + uri + '\'' +
                '}';
    }

}
