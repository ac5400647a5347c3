/*
 * An OData entity, implementing Capability and marked as a ContentService config item, that
 * records one content service endpoint: a required id and URI, an optional last-update time, a
 * required Environment link and a list of extension key-value pairs. Each setter stores its
 * argument unchecked and returns this for chaining. Identity rests on id alone, as in the other
 * capability classes shown.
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

    /**
     * The value is a boxed Long, so it stays null rather than 0 until setLastUpdateTime is called.
     */
    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;

    @EdmProperty(name = "URI", nullable = false)
    @ConfigValue
    private String uri;

    /**
     * The partner value names the property on Environment that points back to this capability. Its
     * value matches the UsedByConfig label.
     */
    @EdmNavigationProperty(name = "Environment",
            nullable = false,
            onDelete = OnDeleteAction.SET_NULL,
            partner = "ContentServiceCapability")
    @UsedByConfig("ContentServiceCapability")
    private Environment environment;

    /**
     * The EDM type is declared explicitly as a collection of ContentKeyValuePair, while the Java
     * elements are KeyValuePair. The list starts empty so that callers can add to it directly.
     */
    @EdmProperty(
            name = "ExtensionProperties",
            type = "Collection(Telmerex.WebDelivery.Platform.ContentKeyValuePair)",
            nullable = true)
    @UsingConfig
    @ConfigArea("ContentService")
    private List<KeyValuePair> extensionProperties = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    public ContentServiceCapability setId(String newId) {
        this.id = newId;
        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ContentServiceCapability setLastUpdateTime(Long newLastUpdateTime) {
        this.lastUpdateTime = newLastUpdateTime;
        return this;
    }

    public String getUri() {
        return uri;
    }

    public ContentServiceCapability setUri(String newUri) {
        this.uri = newUri;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public ContentServiceCapability setEnvironment(Environment newEnvironment) {
        this.environment = newEnvironment;
        return this;
    }

    /**
     * This returns the live list, so additions made through it change this capability.
     */
    public List<KeyValuePair> getExtensionProperties() {
        return extensionProperties;
    }

    /**
     * The given list is stored as is; a null argument replaces the default empty list.
     */
    public ContentServiceCapability setExtensionProperties(List<KeyValuePair> newExtensionProperties) {
        this.extensionProperties = newExtensionProperties;
        return this;
    }

    /**
     * Only id is compared, under an exact class match. This instance's id must be non-null.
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

    /**
     * The hash uses id alone so that it agrees with equals.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Only id, lastUpdateTime and uri are printed, leaving out the environment link and the
     * extension properties.
     */
    @Override
    public String toString() {
        return "ContentServiceCapability{"
                + "id='" + id + '\''
                + ", lastUpdateTime=" + lastUpdateTime
                + ", uri='" + uri + '\''
                + '}';
    }
}
