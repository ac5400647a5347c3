/*
 * Models the capability for audience-manager synchronization as an entity keyed by id, with a last
 * update time, a list of AudienceManagerSynchronizationTarget entities and a link to an
 * Environment. Its targets navigation takes "AudienceManagerSynchronizationCapability" as partner,
 * the navigation name on the target class, whose partner and @UsedByConfig value are both
 * "AudienceManagerSynchronizationTargets", the name of the list here. The two sides of that link
 * are separate fields and are set separately. Chained setters return this, and identity is decided
 * by id alone.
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
 * Capability for the Audience Manager Synchronization feature.
 *
 * Holds targets/vendors information for the Audience Manager Synchronization feature.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "AudienceManagerSynchronizationCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "AudienceManager")
public class AudienceManagerSynchronizationCapability implements Capability {

    /**
     * Entity key; equals and hashCode dereference it, so an instance with no id throws
     * NullPointerException from either.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;

    /**
     * Begins empty so targets can be added at once; putting a target here leaves the target's own
     * capability field untouched.
     */
    @EdmNavigationProperty(name = "AudienceManagerSynchronizationTargets",
            partner = "AudienceManagerSynchronizationCapability",
            nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private List<AudienceManagerSynchronizationTarget> audienceManagerSynchronizationTargets = new ArrayList<>();

    /**
     * Declared non-nullable with SET_NULL on delete; this class itself does not check that an
     * environment was set.
     */
    @EdmNavigationProperty(name = "Environment", nullable = false, partner = "AudienceManagerSynchronizationCapability",
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("AudienceManagerSynchronizationCapability")
    private Environment environment;

    @Override
    public String getId() {
        return id;
    }

    public AudienceManagerSynchronizationCapability setId(String newId) {
        this.id = newId;
        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public AudienceManagerSynchronizationCapability setLastUpdateTime(Long newLastUpdateTime) {
        this.lastUpdateTime = newLastUpdateTime;
        return this;
    }

    /**
     * Hands out the live list, so callers that modify it modify this capability.
     */
    public List<AudienceManagerSynchronizationTarget> getAudienceManagerSynchronizationTargets() {
        return audienceManagerSynchronizationTargets;
    }

    /**
     * Replaces the list reference with the argument, null included.
     */
    public AudienceManagerSynchronizationCapability setAudienceManagerSynchronizationTargets(List<AudienceManagerSynchronizationTarget> newAudienceManagerSynchronizationTargets) {
        this.audienceManagerSynchronizationTargets = newAudienceManagerSynchronizationTargets;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public AudienceManagerSynchronizationCapability setEnvironment(Environment newEnvironment) {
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

        AudienceManagerSynchronizationCapability that = (AudienceManagerSynchronizationCapability) o;

        // Reads the other side's id through getId, which returns the same field; only ids take
        // part, so last update time and targets do not affect equality.
        return id.equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both use only id; changing id while the object sits in a
        // HashSet or HashMap leaves it in the wrong bucket.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out targets and environment, so printing a capability does not print its targets.
        return "AudienceManagerSynchronizationCapability{" +
                "id='" + id + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                '}';
    }
}
