/*
 * An OData entity keyed by id, also marked as an AudienceManager config item, that describes one
 * target: a required name, an optional URI and tracking URI, an active flag and a required
 * navigation link to an AudienceManagerCapability. Each setter stores its value unchecked and
 * returns this, so calls can be chained. Identity rests only on id, so two targets with the same
 * id compare equal whatever their other fields hold.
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

@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "AudienceManagerTargets", includedInServiceDocument = false)
@ConfigItem(area = "AudienceManager")
public class AudienceManagerTarget implements ODataIdAwareEntity, Serializable {

    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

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
     * This is a primitive, so a target built without setActive reads as false.
     */
    @EdmProperty(name = "Active", nullable = false)
    @ConfigValue
    private boolean active;

    /**
     * The partner value names the navigation property on AudienceManagerCapability that leads back
     * to its targets. Deletion is marked SET_NULL rather than CASCADE.
     */
    @EdmNavigationProperty(
            name = "AudienceManagerCapability",
            partner = "AudienceManagerTargets",
            nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("AudienceManagerTargets")
    private AudienceManagerCapability audienceManagerCapability;

    @Override
    public String getId() {
        return id;
    }

    /**
     * The id is not validated here. It must be non-null before equals, hashCode or any hash-based
     * collection uses this target.
     */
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

    public AudienceManagerTarget setAudienceManagerCapability(AudienceManagerCapability newAudienceManagerCapability) {
        this.audienceManagerCapability = newAudienceManagerCapability;
        return this;
    }

    /**
     * Only id is compared, under an exact class match. This instance's id is dereferenced
     * directly, so it must be set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AudienceManagerTarget that = (AudienceManagerTarget) o;

        return id.equals(that.getId());
    }

    /**
     * The hash is derived from id alone so that it agrees with equals. Changing id while the
     * target sits in a HashSet or HashMap would make it unreachable there.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Only id, uri and active are printed; name, trackingUri and the capability link are left out.
     */
    @Override
    public String toString() {
        return "AudienceManagerTarget{id='" + id + '\'' + ", uri='" + uri + '\'' + ", active=" + active + '}';
    }
}
