/*
 * Data model for one record of the AudienceManagerSynchronizationCapabilities entity set, mapped
 * by Edm annotations with id as key and carrying configuration annotations on each field. Besides
 * id and an optional last update time it links to a list of synchronization targets and to its
 * environment. The targets list's partner name matches the back-reference navigation declared in
 * AudienceManagerSynchronizationTarget, whose own partner names this class's list, so the two form
 * one bidirectional link. Setters return this for chaining. Equality and hashing use only id.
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
 * Capability class for fetching records from AudienceManagerSynchronizationCapabilities entity set.
 *
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "AudienceManagerSynchronizationCapabilities",
        includedInServiceDocument = false)
@ConfigItem(area = "AudienceManager")
public class AudienceManagerSynchronizationCapability implements Capability {
    /**
     * Entity key; must be non-null before equals or hashCode is called, since both dereference it.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    /**
     * Boxed so an unknown update time stays null, as nullable = true allows.
     */
    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;

    /**
     * Initialized to an empty list; deleting this capability is declared to CASCADE to these
     * targets.
     */
    @EdmNavigationProperty(name = "AudienceManagerSynchronizationTargets", nullable = true, partner = "AudienceManagerSynchronizationCapability", onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private List<AudienceManagerSynchronizationTarget> audienceManagerSynchronizationTargets = new ArrayList<>();

    /**
     * Required link to the environment, with SET_NULL as its declared delete action.
     */
    @EdmNavigationProperty(name = "Environment", partner = "AudienceManagerSynchronizationCapability", nullable = false, onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("AudienceManagerSynchronizationCapability")
    private Environment environment;

    @Override
    public String getId() {
        return id;
    }

    public AudienceManagerSynchronizationCapability setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public AudienceManagerSynchronizationCapability setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    /**
     * Returns the live list, so callers that add or remove targets through it change this entity.
     */
    public List<AudienceManagerSynchronizationTarget> getAudienceManagerSynchronizationTargets() {
        return audienceManagerSynchronizationTargets;
    }

    /**
     * Replaces the list reference; a null argument makes the getter return null.
     */
    public AudienceManagerSynchronizationCapability setAudienceManagerSynchronizationTargets(List<AudienceManagerSynchronizationTarget> audienceManagerSynchronizationTargets) {
        this.audienceManagerSynchronizationTargets = audienceManagerSynchronizationTargets;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public AudienceManagerSynchronizationCapability setEnvironment(Environment environment) {
        this.environment = environment;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so a subclass instance never equals this type.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AudienceManagerSynchronizationCapability that = (AudienceManagerSynchronizationCapability) o;
        // Reads the other id through getId, which returns the same field; only ids are compared.
        return id.equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only id.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Shows id and lastUpdateTime only; the targets and environment are not printed.
        return "AudienceManagerSynchronizationCapability{" +
                "id='" + id + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                '}';
    }
}
