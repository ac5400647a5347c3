/*
 * Describes one endpoint of a user-generated-content community service as an OData entity. It has
 * a key, a non-nullable name and URI, and a non-nullable link back to its owning
 * UGCCommunityServiceCapability. The owner lists its targets in a collection that this class's
 * setters do not touch, so both sides must be set separately. Equality and hashing use id alone.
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
 * User-generated Content Community Service Target Entity
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "UGCCommunityServiceTargets", includedInServiceDocument = false)
@ConfigItem(area = "UGC")
public class UGCCommunityServiceTarget implements ODataIdAwareEntity, Serializable {
    /**
     * Entity key and the only field read by equals and hashCode; a null id makes both throw
     * NullPointerException.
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
     * capability's collection property, and that property partners back to this field's name, so
     * the names on both classes must change together.
     */
    @EdmNavigationProperty(name = "UGCCommunityServiceCapability", partner = "UGCCommunityServiceTargets", nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig("UGCCommunityServiceTargets")
    private UGCCommunityServiceCapability ugcCommunityServiceCapability;


    @Override
    public String getId() {
        return id;
    }

    public UGCCommunityServiceTarget setId(String id) {
        this.id = id;
        return this;
    }

    public String getUri() {
        return uri;
    }

    public UGCCommunityServiceTarget setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public String getName() {
        return name;
    }

    public UGCCommunityServiceTarget setName(String name) {
        this.name = name;
        return this;
    }

    public UGCCommunityServiceCapability getUgcCommunityServiceCapability() {
        return ugcCommunityServiceCapability;
    }

    /**
     * Only assigns the field and does not add this target to the capability's list, so the
     * capability side must be updated as a separate step.
     */
    public UGCCommunityServiceTarget setUgcCommunityServiceCapability(UGCCommunityServiceCapability ugcCommunityServiceCapability) {
        this.ugcCommunityServiceCapability = ugcCommunityServiceCapability;
        return this;
    }

    /**
     * The getClass check keeps a UGCModerationServiceTarget with the same id from ever being equal
     * to this class, even though the two have the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UGCCommunityServiceTarget that = (UGCCommunityServiceTarget) o;
        return id.equals(that.getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Omits the name and the back link, so printing a target does not print its capability.
     */
    @Override
    public String toString() {
        return "UGCCommunityServiceTarget{"
                + "id='" + id + '\''
                + ", uri='" + uri + '\''
                + '}';
    }
}
