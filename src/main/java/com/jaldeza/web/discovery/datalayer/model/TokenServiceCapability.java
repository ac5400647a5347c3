/*
 * Describes one token service endpoint as an OData entity keyed by id. It carries a URI, an
 * optional last-update time and a non-nullable link to an Environment. Identity rests on id alone,
 * so equals and hashCode ignore the URI, the timestamp and the environment.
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

/**
 * Token Service Capability Entity.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "TokenServiceCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "TokenService")
public class TokenServiceCapability implements Capability {
    /**
     * Entity key and the sole input to equals and hashCode, so it must be set before an instance
     * is compared or put in a hash-based collection, or those calls throw NullPointerException.
     */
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
     * The partner value must match the name of the navigation property on Environment that points
     * back here, and the UsedByConfig value repeats that same name, so renaming one side means
     * renaming the other.
     */
    @EdmNavigationProperty(name = "Environment", partner = "TokenServiceCapability", nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("TokenServiceCapability")
    private Environment environment;


    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns void, while setEnvironment returns this, so a fluent chain can start with
     * setEnvironment but not continue after setId.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public TokenServiceCapability setEnvironment(Environment environment) {
        this.environment = environment;
        return this;
    }

    /**
     * The getClass comparison means a subclass instance never equals a TokenServiceCapability. For
     * example, two instances with id "a" but different URIs are equal and share one slot in a
     * HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TokenServiceCapability that = (TokenServiceCapability) o;
        return id.equals(that.getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Leaves out the environment link, so printing does not walk into the related entity.
     */
    @Override
    public String toString() {
        return "TokenServiceCapability{"
                + "id='" + id + '\''
                + ", lastUpdateTime=" + lastUpdateTime
                + ", uri='" + uri + '\''
                + '}';
    }
}
