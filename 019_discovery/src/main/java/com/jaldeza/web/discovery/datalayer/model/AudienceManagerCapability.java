/*
 * Models one audience-management capability as an entity keyed by id. It carries a last update
 * time, the list of AudienceManagerTarget entities under it and a link to its Environment. The
 * targets navigation names "AudienceManagerCapability" as its partner, which is the navigation
 * name declared on AudienceManagerTarget, whose own partner is "AudienceManagerTargets", so the
 * two classes declare the two ends of one link. Setters return this so calls can be chained, and
 * equality and hashing rest on id alone.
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
 * Capability for Audience Management.
 *
 * Holds targets/vendors information for Audience Manager personalization.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "AudienceManagerCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "AudienceManager")
public class AudienceManagerCapability implements Capability {

    /**
     * Entity key and the only field read by equals and hashCode, so it must be set before either
     * is called or they throw NullPointerException.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;

    /**
     * Starts as an empty list so a new capability can take targets without a setter call; adding a
     * target here does not set that target's back-reference, which has to be set on the target
     * too.
     */
    @EdmNavigationProperty(name = "AudienceManagerTargets", partner = "AudienceManagerCapability",
            nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private List<AudienceManagerTarget> audienceManagerTargets = new ArrayList<>();

    @EdmNavigationProperty(name = "Environment", nullable = false, partner = "AudienceManagerCapability",
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("AudienceManagerCapability")
    private Environment environment;

    @Override
    public String getId() {
        return id;
    }

    public AudienceManagerCapability setId(String newId) {
        this.id = newId;
        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public AudienceManagerCapability setLastUpdateTime(Long newLastUpdateTime) {
        this.lastUpdateTime = newLastUpdateTime;
        return this;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing through it changes this
     * capability.
     */
    public List<AudienceManagerTarget> getAudienceManagerTargets() {
        return audienceManagerTargets;
    }

    /**
     * Keeps the given reference as is; passing null makes the getter return null from then on.
     */
    public AudienceManagerCapability setAudienceManagerTargets(List<AudienceManagerTarget> newAudienceManagerTargets) {
        this.audienceManagerTargets = newAudienceManagerTargets;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public AudienceManagerCapability setEnvironment(Environment newEnvironment) {
        this.environment = newEnvironment;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AudienceManagerCapability that = (AudienceManagerCapability) o;

        // Compares ids only: two instances with id "a" but different update times, targets or
        // environments are equal.
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Prints id and update time only, so the targets and environment are not walked when the
     * object is logged.
     */
    @Override
    public String toString() {
        return "AudienceManagerCapability{" +
                "id='" + id + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                "'}";
    }
}
