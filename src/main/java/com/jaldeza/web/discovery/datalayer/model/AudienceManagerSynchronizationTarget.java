/*
 * Data model for one record of the AudienceManagerSynchronizationTargets entity set, keyed by id
 * through Edm annotations and tagged field by field with configuration annotations. It holds a
 * required name, optional URI and tracking URI, an active flag and a required back-reference to
 * the AudienceManagerSynchronizationCapability that lists it. That back-reference's partner is the
 * capability's targets list, whose own partner names this field, so the pair describes one
 * bidirectional relation. Setters return this, so a target can be built in one chain. It
 * implements ODataIdAwareEntity and Serializable, and identity rests on id only: equals and
 * hashCode read nothing else.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;
import com.jaldeza.web.discovery.datalayer.annotations.UsedByConfig;

import java.io.Serializable;

/**
 * Target entity for fetching records from AudienceManagerSynchronizationTargets entity set.
 *
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "AudienceManagerSynchronizationTargets",
        includedInServiceDocument = false)
@ConfigItem(area = "AudienceManager")
public class AudienceManagerSynchronizationTarget implements ODataIdAwareEntity, Serializable {
    /**
     * Entity key; equals and hashCode call methods on it, so it must be set before instances are
     * compared or hashed.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    /**
     * Declared non-nullable in the model.
     */
    @EdmProperty(name = "Name", nullable = false)
    @ConfigValue
    private String name;

    /**
     * Optional in the model, as is trackingUri below.
     */
    @EdmProperty(name = "URI", nullable = true)
    @ConfigValue
    private String uri;

    @EdmProperty(name = "TrackingURI", nullable = true)
    @ConfigValue
    private String trackingUri;

    /**
     * Primitive boolean, so it defaults to false on a new instance and can never be null, matching
     * nullable = false.
     */
    @EdmProperty(name = "Active", nullable = false)
    @ConfigValue
    private boolean active;

    /**
     * Back-reference to the owning capability; SET_NULL is its declared delete action.
     */
    @EdmNavigationProperty(name = "AudienceManagerSynchronizationCapability", partner = "AudienceManagerSynchronizationTargets", nullable = false, onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("AudienceManagerSynchronizationTargets")
    private AudienceManagerSynchronizationCapability audienceManagerSynchronizationCapability;

    @Override
    public String getId() {
        return id;
    }

    public AudienceManagerSynchronizationTarget setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public AudienceManagerSynchronizationTarget setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Returned as stored.
     */
    public String getUri() {
        return uri;
    }

    public AudienceManagerSynchronizationTarget setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public String getTrackingUri() {
        return trackingUri;
    }

    public AudienceManagerSynchronizationTarget setTrackingUri(String trackingUri) {
        this.trackingUri = trackingUri;
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public AudienceManagerSynchronizationTarget setActive(boolean active) {
        this.active = active;
        return this;
    }

    public AudienceManagerSynchronizationCapability getAudienceManagerSynchronizationCapability() {
        return audienceManagerSynchronizationCapability;
    }

    public AudienceManagerSynchronizationTarget setAudienceManagerSynchronizationCapability(AudienceManagerSynchronizationCapability audienceManagerSynchronizationCapability) {
        this.audienceManagerSynchronizationCapability = audienceManagerSynchronizationCapability;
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
        AudienceManagerSynchronizationTarget that = (AudienceManagerSynchronizationTarget) o;
        // Compares only ids via getId; name, URIs, flag and owner are ignored.
        return id.equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Hashes only id so it agrees with equals.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Prints id, uri and active; name, trackingUri and the owning capability are left out.
        return "AudienceManagerSynchronizationTarget{" +
                "id='" + id + '\'' +
                ", uri='" + uri + '\'' +
                ", active=" + active +
                '}';
    }
}
