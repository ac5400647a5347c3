/*
 * Models one target under an audience-manager synchronization capability as an entity keyed by id.
 * It holds a required name, optional URI and tracking URI, an active flag and a reference back to
 * its owning AudienceManagerSynchronizationCapability. That reference is the partner of the
 * capability's targets list, and the two ends are separate fields, so linking a target means both
 * adding it to the capability's list and calling setAudienceManagerSynchronizationCapability. It
 * is Serializable and an ODataIdAwareEntity, exposing its key through getId. Setters return this
 * for chaining, and equality rests on id only.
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
 * Target linked to an Audience Manager Synchronization capability.
 *
 * Holds targets/vendors information.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "AudienceManagerSynchronizationTargets", includedInServiceDocument = false)
@ConfigItem(area = "AudienceManager")
public class AudienceManagerSynchronizationTarget implements ODataIdAwareEntity, Serializable {

    /**
     * Key of the entity and the only input to equals and hashCode; it must be non-null before
     * those are called.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    /**
     * Declared non-nullable, but the setter accepts null without a check.
     */
    @EdmProperty(name = "Name", nullable = false)
    @ConfigValue
    private String name;

    /**
     * Optional; null is allowed here and in TrackingURI below.
     */
    @EdmProperty(name = "URI", nullable = true)
    @ConfigValue
    private String uri;

    @EdmProperty(name = "TrackingURI", nullable = true)
    @ConfigValue
    private String trackingUri;

    /**
     * A primitive, so a target built without setActive is inactive (false), and it can never be
     * null.
     */
    @EdmProperty(name = "Active", nullable = false)
    @ConfigValue
    private boolean active;

    /**
     * Back-reference to the owning capability; the annotation value
     * "AudienceManagerSynchronizationTargets" matches the name of the capability's list
     * navigation.
     */
    @EdmNavigationProperty(name = "AudienceManagerSynchronizationCapability", nullable = false,
            partner = "AudienceManagerSynchronizationTargets", onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("AudienceManagerSynchronizationTargets")
    private AudienceManagerSynchronizationCapability audienceManagerSynchronizationCapability;

    @Override
    public String getId() {
        return id;
    }

    public AudienceManagerSynchronizationTarget setId(String newId) {
        this.id = newId;
        return this;
    }

    public String getName() {
        return name;
    }

    public AudienceManagerSynchronizationTarget setName(String newName) {
        this.name = newName;
        return this;
    }

    public String getUri() {
        return uri;
    }

    public AudienceManagerSynchronizationTarget setUri(String newUri) {
        this.uri = newUri;
        return this;
    }

    public String getTrackingUri() {
        return trackingUri;
    }

    public AudienceManagerSynchronizationTarget setTrackingUri(String newTrackingUri) {
        this.trackingUri = newTrackingUri;
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public AudienceManagerSynchronizationTarget setActive(boolean newActive) {
        this.active = newActive;
        return this;
    }

    public AudienceManagerSynchronizationCapability getAudienceManagerSynchronizationCapability() {
        return audienceManagerSynchronizationCapability;
    }

    /**
     * Sets only this side of the link; it does not add this target to the capability's list.
     */
    public AudienceManagerSynchronizationTarget setAudienceManagerSynchronizationCapability(
            AudienceManagerSynchronizationCapability newAudienceManagerSynchronizationCapability) {
        this.audienceManagerSynchronizationCapability = newAudienceManagerSynchronizationCapability;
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

        // Two targets with the same id are equal even when name, URIs, active flag or owner
        // differ.
        return id.equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Uses only id, matching equals, so a target must not change id while stored in a hashed
        // collection.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Prints id, URI and active flag only; name, tracking URI and the owning capability are
        // left out, so printing does not reach the capability.
        return "AudienceManagerSynchronizationTarget{" +
                "id='" + id + '\'' +
                ", uri='" + uri + '\'' +
                ", active=" + active +
                '}';
    }
}
