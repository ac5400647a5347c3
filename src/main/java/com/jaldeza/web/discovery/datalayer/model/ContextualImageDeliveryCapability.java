/*
 * An OData entity, implementing Capability and marked as a ContextualImageDelivery config item,
 * that holds one image delivery endpoint: a required id and URI, an optional last-update time and
 * a required Environment link. Its setters store values unchecked and return this for chaining.
 * Equality and hashing depend only on id, following the same pattern as the context service
 * capability.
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
@EdmEntitySet(name = "ContextualImageDeliveryCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "ContextualImageDelivery")
public class ContextualImageDeliveryCapability implements Capability {

    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    /**
     * The value is boxed, so it stays null rather than 0 until it is set.
     */
    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;

    @EdmProperty(name = "URI", nullable = false)
    @ConfigValue
    private String uri;

    /**
     * The partner value names the property on Environment that leads back to this capability. Its
     * value matches the UsedByConfig label.
     */
    @EdmNavigationProperty(name = "Environment",
            partner = "ContextualImageDeliveryCapability",
            nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("ContextualImageDeliveryCapability")
    private Environment environment;

    @Override
    public String getId() {
        return id;
    }

    public ContextualImageDeliveryCapability setId(String newId) {
        this.id = newId;
        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ContextualImageDeliveryCapability setLastUpdateTime(Long newLastUpdateTime) {
        this.lastUpdateTime = newLastUpdateTime;
        return this;
    }

    public String getUri() {
        return uri;
    }

    public ContextualImageDeliveryCapability setUri(String newUri) {
        this.uri = newUri;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public ContextualImageDeliveryCapability setEnvironment(Environment newEnvironment) {
        this.environment = newEnvironment;
        return this;
    }

    /**
     * Only id is compared, under an exact class match. This instance's id must be non-null because
     * it is dereferenced directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContextualImageDeliveryCapability that = (ContextualImageDeliveryCapability) o;

        return id.equals(that.id);
    }

    /**
     * The hash uses id alone so that it agrees with equals. Changing id while the object is in a
     * HashSet breaks later lookups for it.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Only uri, lastUpdateTime and id are printed; the Environment link is omitted.
     */
    @Override
    public String toString() {
        return "ContextualImageDeliveryCapability{"
                + "uri='" + uri + '\''
                + ", lastUpdateTime=" + lastUpdateTime
                + ", id='" + id + '\''
                + '}';
    }
}
