/*
 * Models one target under an AudienceManagerCapability as an entity keyed by id, with a required
 * name, optional URI and tracking URI, an active flag and a reference to its owning capability.
 * The owner reference and the capability's targets list are the two partner ends of one
 * navigation, held in separate fields, so each side has to be set on its own. Setters return this
 * for chaining, and equals and hashCode look only at id.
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
 * Target linked to an Audience Manager capability.
 *
 * Holds targets/vendors information.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "AudienceManagerTargets", includedInServiceDocument = false)
@ConfigItem(area = "AudienceManager")
public class AudienceManagerTarget implements ODataIdAwareEntity, Serializable {

    /**
     * Entity key; equals and hashCode call methods on it, so it has to be set first or they throw
     * NullPointerException.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    /**
     * Marked non-nullable for the entity model; setName itself stores whatever it is given.
     */
    @EdmProperty(name = "Name", nullable = false)
    @ConfigValue
    private String name;

    @EdmProperty(name = "URI", nullable = true)
    @ConfigValue
    private String uri;

    @EdmProperty(name = "TrackingURI", nullable = true)
    @ConfigValue
    private String trackingUri;

    /**
     * Primitive flag that defaults to false until setActive(true) is called.
     */
    @EdmProperty(name = "Active", nullable = false)
    @ConfigValue
    private boolean active;

    @EdmNavigationProperty(name = "AudienceManagerCapability", nullable = false, partner = "AudienceManagerTargets",
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("AudienceManagerTargets")
    private AudienceManagerCapability audienceManagerCapability;

    @Override
    public String getId() {
        return id;
    }

    public AudienceManagerTarget setId(String newId) {
        this.id = newId;
        return this;
    }

    public String getName() {
        return name;
    }

    public AudienceManagerTarget setName(String newName) {
        this.name = newName;
        return this;
    }

    public String getUri() {
        return uri;
    }

    public AudienceManagerTarget setUri(String newUri) {
        this.uri = newUri;
        return this;
    }

    public String getTrackingUri() {
        return trackingUri;
    }

    public AudienceManagerTarget setTrackingUri(String newTrackingUri) {
        this.trackingUri = newTrackingUri;
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public AudienceManagerTarget setActive(boolean newActive) {
        this.active = newActive;
        return this;
    }

    public AudienceManagerCapability getAudienceManagerCapability() {
        return audienceManagerCapability;
    }

    /**
     * Changes only this reference; the capability's target list is not updated here.
     */
    public AudienceManagerTarget setAudienceManagerCapability(AudienceManagerCapability newAudienceManagerCapability) {
        this.audienceManagerCapability = newAudienceManagerCapability;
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

        AudienceManagerTarget that = (AudienceManagerTarget) o;

        // Identity is by id alone: targets "t1" with different URIs or active flags compare equal.
        return id.equals(that.getId());
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only id, so the id should not change while the target is a
        // key or set member.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Prints id, URI and active flag; name, tracking URI and the owning capability are not
        // included.
        return "AudienceManagerTarget{" +
                "id='" + id + '\'' +
                ", uri='" + uri + '\'' +
                ", active=" + active +
                '}';
    }
}
