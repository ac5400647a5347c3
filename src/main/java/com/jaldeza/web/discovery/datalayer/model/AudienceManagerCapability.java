/*
 * Data model for one record of the AudienceManagerCapabilities entity set, mapped through Edm
 * annotations with id as key and tagged with configuration annotations per field. It carries an
 * id, an optional last update time, a list of targets and a required environment. Setters return
 * this so a record can be built in one chained expression. Identity rests on id alone: equals and
 * hashCode ignore every other field, so two instances with the same id but different targets or
 * environments compare equal.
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
 * Capability class for fetching records from AudienceManagerCapabilities entity set.
 *
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "AudienceManagerCapabilities",
        includedInServiceDocument = false)
@ConfigItem(area = "AudienceManager")
public class AudienceManagerCapability implements Capability {

    /**
     * Entity key named in EdmEntity; equals and hashCode dereference it, so it must be set before
     * instances are compared or put in hash-based collections.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    /**
     * Long rather than long so an absent update time can stay null, matching nullable = true.
     */
    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;

    /**
     * Starts as an empty list so a new instance never returns null here; CASCADE is the declared
     * delete action for the targets.
     */
    @EdmNavigationProperty(name = "AudienceManagerTargets", nullable = true, partner = "AudienceManagerCapability", onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private List<AudienceManagerTarget> audienceManagerTargets = new ArrayList<>();

    /**
     * Declared non-nullable in the model, with SET_NULL as its delete action.
     */
    @EdmNavigationProperty(name = "Environment", partner = "AudienceManagerCapability", nullable = false, onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("AudienceManagerCapability")
    private Environment environment;

    @Override
    public String getId() {
        return id;
    }

    public AudienceManagerCapability setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public AudienceManagerCapability setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it alter this entity.
     */
    public List<AudienceManagerTarget> getAudienceManagerTargets() {
        return audienceManagerTargets;
    }

    /**
     * Replaces the list reference; passing null makes the getter return null.
     */
    public AudienceManagerCapability setAudienceManagerTargets(List<AudienceManagerTarget> audienceManagerTargets) {
        this.audienceManagerTargets = audienceManagerTargets;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public AudienceManagerCapability setEnvironment(Environment environment) {
        this.environment = environment;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass comparison instead of instanceof, so an instance of a subclass never equals an
        // instance of this class, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AudienceManagerCapability that = (AudienceManagerCapability) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Based only on id, consistent with equals.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Prints only id and lastUpdateTime; the targets and the environment are left out.
        return "AudienceManagerCapability{" +
                "id='" + id + '\'' +
                ", lastUpdateTime=" + lastUpdateTime + '\'' +
                '}';
    }
}
