/*
 * Describes a user-generated-content community service as an OData entity keyed by id. It owns a
 * list of UGCCommunityServiceTarget entities and has a non-nullable link to an Environment. Each
 * target points back through its own capability field, but neither side's setter updates the
 * other, so callers must set both ends of the link. Equality and hashing use id alone.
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
 * User-generated Content Community Service Capability Entity
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "UGCCommunityServiceCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "UGC")
public class UGCCommunityServiceCapability implements Capability {
    /**
     * Entity key and the only field read by equals and hashCode; it must be non-null before either
     * is called.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;
    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;
    /**
     * Starts as an empty list, so getCommunityTargets returns non-null unless a caller stores null
     * through the setter. The name and partner here must mirror the navigation property on
     * UGCCommunityServiceTarget, which is named after this class and partners back to this name.
     * Deleting this capability is declared to cascade to its targets.
     */
    @EdmNavigationProperty(name = "UGCCommunityServiceTargets", nullable = true, partner = "UGCCommunityServiceCapability",
            onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private List<UGCCommunityServiceTarget> communityTargets = new ArrayList<>();
    @EdmNavigationProperty(name = "Environment", partner = "UGCCommunityServiceCapability", nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("UGCCommunityServiceCapability")
    private Environment environment;


    @Override
    public String getId() {
        return id;
    }

    public UGCCommunityServiceCapability setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public UGCCommunityServiceCapability setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from it changes this entity's
     * targets directly.
     */
    public List<UGCCommunityServiceTarget> getCommunityTargets() {
        return communityTargets;
    }

    /**
     * Stores the given list reference as is and does not point each target back at this
     * capability, so callers must call setUgcCommunityServiceCapability on every target
     * themselves.
     */
    public UGCCommunityServiceCapability setCommunityTargets(List<UGCCommunityServiceTarget> communityTargets) {
        this.communityTargets = communityTargets;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public UGCCommunityServiceCapability setEnvironment(Environment environment) {
        this.environment = environment;
        return this;
    }

    /**
     * Compares ids only. For example, two instances with id "c1" are equal even if their target
     * lists differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UGCCommunityServiceCapability that = (UGCCommunityServiceCapability) o;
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
        return "UGCCommunityServiceCapability{"
                + "id='" + id + '\''
                + ", lastUpdateTime=" + lastUpdateTime
                + '}';
    }
}
