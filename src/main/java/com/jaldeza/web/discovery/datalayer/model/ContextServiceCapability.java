/*
 * An OData entity, implementing Capability and marked as a ContextService config item, that holds
 * one context service endpoint: a required id and URI, an optional last-update time and a required
 * Environment link. It has the same shape as the content service capability but without extension
 * properties. Its setters return this for chaining, and equality depends only on id.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;
import com.jaldeza.web.discovery.datalayer.annotations.UsedByConfig;

@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "ContextServiceCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "ContextService")
public class ContextServiceCapability implements Capability {

    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    /**
     * The value is boxed, so it stays null until setLastUpdateTime is called.
     */
    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;

    @EdmProperty(name = "URI", nullable = false)
    @ConfigValue
    private String uri;

    /**
     * The partner value names the property on Environment that points back here. Deletion is
     * marked SET_NULL.
     */
    @EdmNavigationProperty(name = "Environment",
            partner = "ContextServiceCapability",
            nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("ContextServiceCapability")
    private Environment environment;

    @Override
    public String getId() {
        return id;
    }

    public ContextServiceCapability setId(String newId) {
        this.id = newId;
        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ContextServiceCapability setLastUpdateTime(Long newLastUpdateTime) {
        this.lastUpdateTime = newLastUpdateTime;
        return this;
    }

    public String getUri() {
        return uri;
    }

    public ContextServiceCapability setUri(String newUri) {
        this.uri = newUri;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public ContextServiceCapability setEnvironment(Environment newEnvironment) {
        this.environment = newEnvironment;
        return this;
    }

    /**
     * An instance equals only another ContextServiceCapability with the same id. This instance's
     * id must be non-null because it is dereferenced directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContextServiceCapability that = (ContextServiceCapability) o;

        return id.equals(that.id);
    }

    /**
     * The hash uses id alone so that it agrees with equals. Changing id while the object is in a
     * hash-based collection breaks later lookups for it.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * The uri is printed first, then lastUpdateTime and id; the Environment link is left out.
     */
    @Override
    public String toString() {
        return "ContextServiceCapability{"
                + "uri='" + uri + '\''
                + ", lastUpdateTime=" + lastUpdateTime
                + ", id='" + id + '\''
                + '}';
    }
}
