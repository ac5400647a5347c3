/*
 * An OData entity, also tied to the JPA class named in its annotation, that stores one
 * configuration item: a required id and area, an optional type and name, an ordered list of
 * ConfigurationValue entries and two sets linking items to one another. UsedBy and Using are
 * declared as each other's navigation partners, so they describe one relation from its two ends.
 * Nothing in this class keeps the two sides in step, so a caller that adds to one side must update
 * the other. Values are marked CASCADE on delete, while the item-to-item links are marked NONE.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.discovery.jpa.annotations.ODataJPAEntity;
import com.jaldeza.web.discovery.jpa.annotations.ODataJPAProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@EdmEntity(namespace = "Telmerex.WebDelivery.Configuration", key = "id", containerName = "TelmerexWebDiscovery")
@EdmEntitySet(name = "ConfigurationItems", includedInServiceDocument = false)
@ODataJPAEntity("com.jaldeza.web.discovery.datalayer.model.jpa.JPAConfigurationItem")
public class ConfigurationItem implements ODataIdAwareEntity, Serializable {

    @ODataJPAProperty
    @EdmProperty(nullable = false)
    private String id;

    @EdmProperty(name = "Type", nullable = true)
    @ODataJPAProperty
    private String type;

    @EdmProperty(name = "Name", nullable = true)
    @ODataJPAProperty
    private String name;

    @EdmProperty(name = "Area", nullable = false)
    @ODataJPAProperty
    private String area;

    /**
     * The list starts as an empty ArrayList so that addValue works on a fresh item. setValues
     * replaces the reference itself, so later addValue calls change the caller's own list.
     */
    @EdmNavigationProperty(name = "Values", nullable = false,
            partner = "Item", onDelete = OnDeleteAction.CASCADE)
    @ODataJPAProperty
    private List<ConfigurationValue> values = new ArrayList<>();

    /**
     * These are hash sets keyed through the id-based equals and hashCode below, so an item appears
     * at most once per relation. Changing an item's id after it is in a set breaks later lookups
     * for it, and items with a null id are kept apart only by identity.
     */
    @EdmNavigationProperty(name = "UsedBy", nullable = false,
            partner = "Using", onDelete = OnDeleteAction.NONE)
    @ODataJPAProperty
    private Set<ConfigurationItem> usedBy = new HashSet<>();

    @EdmNavigationProperty(name = "Using", nullable = false,
            partner = "UsedBy", onDelete = OnDeleteAction.NONE)
    @ODataJPAProperty
    private Set<ConfigurationItem> using = new HashSet<>();

    @Override
    public String getId() {
        return id;
    }

    public ConfigurationItem setId(String newId) {
        this.id = newId;
        return this;

    }

    public String getType() {
        return type;
    }

    public ConfigurationItem setType(String newType) {
        this.type = newType;
        return this;
    }

    public String getName() {
        return name;
    }

    public ConfigurationItem setName(String newName) {
        this.name = newName;
        return this;
    }

    public String getArea() {
        return area;
    }

    public ConfigurationItem setArea(String newArea) {
        this.area = newArea;
        return this;
    }

    /**
     * This returns the live list, not a copy, so changes made through it show up in this item.
     */
    public List<ConfigurationValue> getValues() {
        return values;
    }

    public Set<ConfigurationItem> getUsing() {
        return using;
    }

    public ConfigurationItem setUsing(Set<ConfigurationItem> newUsing) {
        this.using = newUsing;
        return this;
    }

    public ConfigurationItem setValues(List<ConfigurationValue> newValues) {
        this.values = newValues;
        return this;
    }

    /**
     * The value is appended to whatever list is current, so setValues must not have been given
     * null beforehand.
     */
    public ConfigurationItem addValue(ConfigurationValue value) {
        this.values.add(value);
        return this;
    }

    public Set<ConfigurationItem> getUsedBy() {
        return usedBy;
    }

    public ConfigurationItem setUsedBy(Set<ConfigurationItem> newUsedBy) {
        this.usedBy = newUsedBy;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConfigurationItem that = (ConfigurationItem) o;

        // An item whose id is null is equal only to itself.
        return id != null && id.equals(that.id);
    }

    /**
     * A null id gives 31 * 1 = 31, and id "a" (hash 97) gives 31 * 97 = 3007. This agrees with
     * equals because equal items share the same non-null id.
     */
    @Override
    public int hashCode() {
        final int multiplier = 31;
        return multiplier * (id == null ? 1 : id.hashCode());
    }

    /**
     * Collections are printed as counts, so linked items are not printed in turn. values and
     * usedBy must be non-null here, while using is guarded against null.
     */
    @Override
    public String toString() {
        return "ConfigurationItem{"
                + "id='" + id + '\''
                + ", type='" + type + '\''
                + ", name='" + name + '\''
                + ", values=" + values.size()
                + ", usedBy=" + usedBy.size()
                + ", using=" + (using == null ? 0 : using.size())
                + '}';
    }
}
