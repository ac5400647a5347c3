/*
 * Describes a user-generated-content moderation service as an OData entity keyed by id. It owns a
 * list of UGCModerationServiceTarget entities and has a non-nullable link to an Environment. Each
 * target refers back through its own capability field, and no setter here keeps the two sides in
 * step. Equality and hashing use id alone.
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
import com.jaldeza.web.discovery.datalayer.annotations.UsingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * User-generated Content Moderation Service Capability Entity.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "UGCModerationServiceCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "UGC")
public class UGCModerationServiceCapability implements Capability {
    /**
     * Entity key and the only field compared by equals and hashed by hashCode; it must be non-null
     * before either runs.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;
    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;
    /**
     * Initialised to an empty list so the getter returns non-null by default. The name and partner
     * must mirror the navigation property on UGCModerationServiceTarget. Deleting this capability
     * is declared to cascade to the targets.
     */
    @EdmNavigationProperty(name = "UGCModerationServiceTargets", nullable = true,
            partner = "UGCModerationServiceCapability", onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private List<UGCModerationServiceTarget> moderationTargets = new ArrayList<>();
    @EdmNavigationProperty(name = "Environment", partner = "UGCModerationServiceCapability", nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("UGCModerationServiceCapability")
    private Environment environment;


    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns void like setLastUpdateTime, while the list and environment setters return this, so
     * a chain cannot continue after these two.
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

    /**
     * Returns the live list, so changes made by a caller change this entity's targets.
     */
    public List<UGCModerationServiceTarget> getModerationTargets() {
        return moderationTargets;
    }

    /**
     * Keeps the passed reference without copying it and without setting each target's back link; a
     * null argument makes the getter return null.
     */
    public UGCModerationServiceCapability setModerationTargets(List<UGCModerationServiceTarget> moderationTargets) {
        this.moderationTargets = moderationTargets;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public UGCModerationServiceCapability setEnvironment(Environment environment) {
        this.environment = environment;
        return this;
    }

    /**
     * Two instances with the same id are equal regardless of their target lists or environment.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UGCModerationServiceCapability that = (UGCModerationServiceCapability) o;
        return id.equals(that.getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Prints id and timestamp only, leaving out the targets and the environment.
     */
    @Override
    public String toString() {
        return "UGCModerationServiceCapability{"
                + "id='" + id + '\''
                + ", lastUpdateTime=" + lastUpdateTime
                + '}';
    }
}
