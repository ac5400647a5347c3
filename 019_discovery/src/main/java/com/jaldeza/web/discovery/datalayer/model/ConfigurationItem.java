/*
 * Represents one item of the configuration model: an entity with id, type, name and area, a list
 * of ConfigurationValue entries and two self-referencing sets, usedBy and using, that point to
 * other items. UsedBy and Using each name the other as partner, so together they form the two
 * directions of one many-to-many link between items. The @ODataJPAEntity and @ODataJPAProperty
 * annotations tie the class and each field to the JPA class named in the annotation. Both sets are
 * HashSets, so membership depends on equals and hashCode, which look only at id.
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

/**
 * Represents the Configuration Item from the configuration model.
 *
 * The Model is defined as a set of related Items defining a hierarchy.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Configuration", key = "id", containerName = "TelmerexWebDiscovery")
@EdmEntitySet(name = "ConfigurationItems", includedInServiceDocument = false)
@ODataJPAEntity(
        value = "com.jaldeza.web.discovery.datalayer.model.jpa.JPAConfigurationItem"
)
public class ConfigurationItem implements ODataIdAwareEntity, Serializable {

    /**
     * Key of the item and the sole input to equals and hashCode; unlike the capability classes, a
     * null id is tolerated there.
     */
    @EdmProperty(nullable = false)
    @ODataJPAProperty
    private String id;

    @EdmProperty(name = "Type", nullable = true)
    @ODataJPAProperty
    private String type;

    @EdmProperty(name = "Name", nullable = true)
    @ODataJPAProperty
    private String name;

    /**
     * Declared non-nullable, while Type and Name may be null.
     */
    @EdmProperty(name = "Area", nullable = false)
    @ODataJPAProperty
    private String area;

    /**
     * Values owned by this item; the navigation names "Item" as partner and is declared with
     * CASCADE on delete.
     */
    @EdmNavigationProperty(name = "Values", nullable = false, partner = "Item",
            onDelete = OnDeleteAction.CASCADE)
    @ODataJPAProperty
    private List<ConfigurationValue> values = new ArrayList<>();

    /**
     * Items that use this one; starts empty, and its delete action is NONE, as is Using's.
     */
    @EdmNavigationProperty(name = "UsedBy", nullable = false, partner = "Using",
            onDelete = OnDeleteAction.NONE)
    @ODataJPAProperty
    private Set<ConfigurationItem> usedBy = new HashSet<>();

    /**
     * Items this one uses, the reverse direction of UsedBy; adding an item here does not add this
     * item to the other's usedBy set, so both sides must be kept in step by the caller.
     */
    @EdmNavigationProperty(name = "Using", nullable = false, partner = "UsedBy",
            onDelete = OnDeleteAction.NONE)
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

    public List<ConfigurationValue> getValues() {
        return values;
    }

    /**
     * Returns the live set, so changes made through it change this item.
     */
    public Set<ConfigurationItem> getUsing() {
        return using;
    }

    public ConfigurationItem setUsing(Set<ConfigurationItem> newUsing) {
        this.using = newUsing;
        return this;
    }

    /**
     * Replaces the list reference; a later addValue appends to whatever list was passed, and would
     * throw if that list is null or unmodifiable.
     */
    public ConfigurationItem setValues(List<ConfigurationValue> newValues) {
        this.values = newValues;
        return this;
    }

    /**
     * Appends to the current list and returns this, so several values can be added in one chain;
     * duplicates are kept because the field is a List.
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
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConfigurationItem that = (ConfigurationItem) o;

        // A null id is never equal to another instance: two distinct items with null ids compare
        // unequal, so a HashSet keeps both.
        return id != null && id.equals(that.id);

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Multiplies the id's hash by 31, or uses 1 when id is null, so every item without an id
        // hashes to 31; the product may overflow and wrap, which is harmless for hashing.
        return prime * ((id == null) ? 1 : id.hashCode());
    }

    @Override
    public String toString() {
        // Prints counts rather than contents for values and both sets, which avoids walking the
        // cyclic usedBy/using links; using counts as 0 when null.
        return "ConfigurationItem{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", values=" + values.size() +
                ", usedBy=" + usedBy.size() +
                ", using=" + (using == null ? 0 : using.size()) +
                '}';
    }
}
