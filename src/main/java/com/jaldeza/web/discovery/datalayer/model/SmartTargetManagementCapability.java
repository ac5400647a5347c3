/*
 * Models the management-side smart target capability of an environment, with an id, a nullable
 * last update time, a required URI and a required back-link to its Environment. It shares the
 * SmartTarget config area with SmartTargetQueryCapability. The two differ in class, entity set
 * name and the Environment property they partner. Setters chain, and identity rests on id alone.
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
 * Smart Target Management Capability Model Class.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "SmartTargetManagementCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "SmartTarget")
public class SmartTargetManagementCapability implements Capability {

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
     * Partners the SmartTargetManagementCapability property on Environment. That side declares
     * CASCADE, while this side declares SET_NULL.
     */
    @EdmNavigationProperty(name = "Environment", partner = "SmartTargetManagementCapability", nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("SmartTargetManagementCapability")
    private Environment environment;

    @Override
    public String getId() {
        return id;
    }

    public SmartTargetManagementCapability setId(String id) {
        this.id = id;

        return this;
    }

    /**
     * The boxed Long may be null when no update time was set, so callers must handle an absent
     * value.
     */
    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public SmartTargetManagementCapability setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;

        return this;
    }

    public String getUri() {
        return uri;
    }

    public SmartTargetManagementCapability setUri(String uri) {
        this.uri = uri;

        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public SmartTargetManagementCapability setEnvironment(Environment environment) {
        this.environment = environment;

        return this;
    }

    /**
     * Reads the other id through getId, which returns the same field. Because getClass() must
     * match, a SmartTargetQueryCapability with the same id is never equal to this one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SmartTargetManagementCapability that = (SmartTargetManagementCapability) obj;
        return id.equals(that.getId());
    }

    /**
     * Hash of id only, matching equals; id must be set.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Omits environment, so printing does not recurse into Environment.toString.
     */
    @Override
    public String toString() {
        return "SmartTargetManagementCapability{" + "id='" + id + '\'' + ", lastUpdateTime=" + lastUpdateTime
                + ", uri='" + uri + '}';
    }
}
