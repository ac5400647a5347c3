/*
 * Models the query-side smart target capability of an environment, with an id, a nullable last
 * update time, a required URI and a required back-link to its Environment. It uses the same
 * SmartTarget config area as the management capability but has its own entity set,
 * SmartTargetQueryCapabilities, which is kept out of the service document. Setters chain, and
 * identity rests on id alone.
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
 * Smart Target Query Capability Model Class.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "SmartTargetQueryCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "SmartTarget")
public class SmartTargetQueryCapability implements Capability {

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
     * Partners the SmartTargetQueryCapability property on Environment, whose name must stay in
     * step with this partner value. This side declares SET_NULL on delete.
     */
    @EdmNavigationProperty(name = "Environment", partner = "SmartTargetQueryCapability", nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("SmartTargetQueryCapability")
    private Environment environment;

    /**
     * Overrides getId from the Capability side by returning the key field.
     */
    @Override
    public String getId() {
        return id;
    }

    public SmartTargetQueryCapability setId(String id) {
        this.id = id;

        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public SmartTargetQueryCapability setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;

        return this;
    }

    public String getUri() {
        return uri;
    }

    public SmartTargetQueryCapability setUri(String uri) {
        this.uri = uri;

        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public SmartTargetQueryCapability setEnvironment(Environment environment) {
        this.environment = environment;

        return this;
    }

    /**
     * Equality requires the exact same class and id. A SmartTargetManagementCapability with id
     * "st1" is not equal to a query capability with id "st1". Requires id to be set.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SmartTargetQueryCapability that = (SmartTargetQueryCapability) obj;
        return id.equals(that.getId());
    }

    /**
     * Hash of id only, consistent with equals; id must be non-null.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Prints id, lastUpdateTime and uri, leaving out environment so the output does not loop back
     * through Environment.toString.
     */
    @Override
    public String toString() {
        return "SmartTargetQueryCapability{" + "id='" + id + '\'' + ", lastUpdateTime=" + lastUpdateTime + ", uri='"
                + uri + '}';
    }
}
