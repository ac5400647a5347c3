/*
 * Describes one endpoint of a user-generated-content moderation service as an OData entity. It has
 * a key, a non-nullable name and URI, and a non-nullable link back to its owning
 * UGCModerationServiceCapability. The owner keeps its own list of targets, which the setters here
 * never change, so callers must set both ends. Identity rests on id alone.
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
 * User-generated Content Moderation Service Target Entity.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "UGCModerationServiceTargets", includedInServiceDocument = false)
@ConfigItem(area = "UGC")
public class UGCModerationServiceTarget implements ODataIdAwareEntity, Serializable {
    /**
     * Entity key and the only value used by equals and hashCode; both throw NullPointerException
     * while it is null.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;
    @EdmProperty(name = "Name", nullable = false)
    @ConfigValue
    private String name;
    @EdmProperty(name = "URI", nullable = false)
    @ConfigValue
    private String uri;
    /**
     * Back link to the owning capability. The partner and UsedByConfig values both name the
     * capability's collection property, which in turn partners back to this property's name, so a
     * rename on either class must be matched on the other.
     */
    @EdmNavigationProperty(name = "UGCModerationServiceCapability", partner = "UGCModerationServiceTargets", nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("UGCModerationServiceTargets")
    private UGCModerationServiceCapability ugcModerationServiceCapability;


    @Override
    public String getId() {
        return id;
    }

    public UGCModerationServiceTarget setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public UGCModerationServiceTarget setName(String name) {
        this.name = name;
        return this;
    }

    public String getUri() {
        return uri;
    }

    public UGCModerationServiceTarget setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public UGCModerationServiceCapability getUgcModerationServiceCapability() {
        return ugcModerationServiceCapability;
    }

    /**
     * Only assigns the field; the target is not appended to the capability's moderationTargets
     * list.
     */
    public UGCModerationServiceTarget setUgcModerationServiceCapability(UGCModerationServiceCapability ugcModerationServiceCapability) {
        this.ugcModerationServiceCapability = ugcModerationServiceCapability;
        return this;
    }

    /**
     * The getClass check means a UGCCommunityServiceTarget with the same id is never equal to this
     * class, despite the same layout.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UGCModerationServiceTarget that = (UGCModerationServiceTarget) o;
        return id.equals(that.getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Prints id and URI but not the name or the back link, so printing a target never prints its
     * capability.
     */
    @Override
    public String toString() {
        return "UGCModerationServiceTarget{"
                + "id='" + id + '\''
                + ", uri='" + uri + '\''
                + '}';
    }
}
