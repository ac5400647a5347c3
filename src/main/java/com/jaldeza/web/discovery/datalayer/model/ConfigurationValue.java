/*
 * Represents one named configuration value, with an optional value string and type, that belongs
 * to a ConfigurationItem. Unlike the capability classes, it sits in a separate configuration
 * namespace with its own container name. It is tied to a JPA class named only by a string, which
 * the compiler does not check. Setters return this for chaining, and identity is the numeric id.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.web.discovery.jpa.annotations.ODataJPAEntity;
import com.jaldeza.web.discovery.jpa.annotations.ODataJPAProperty;

import java.io.Serializable;

@EdmEntity(namespace = "Telmerex.WebDelivery.Configuration", key = "id",
        containerName = "TelmerexWebDiscovery")
@EdmEntitySet(name = "ConfigurationValues", includedInServiceDocument = false)
@ODataJPAEntity("com.jaldeza.web.discovery.datalayer.model.jpa.JPAConfigurationValue")
public class ConfigurationValue implements Serializable {

    /**
     * A primitive long, so an unsaved value carries id 0, and two such values compare equal
     * whatever their names.
     */
    @EdmProperty(nullable = false)
    @ODataJPAProperty
    private long id;

    @EdmProperty(name = "Name", nullable = false)
    @ODataJPAProperty
    private String name;

    @EdmProperty(name = "Value", nullable = true)
    @ODataJPAProperty
    private String value;

    @EdmProperty(name = "Type", nullable = true)
    @ODataJPAProperty
    private String type;

    /**
     * Partner "Values" names the inverse navigation property on ConfigurationItem.
     */
    @EdmNavigationProperty(name = "Item", nullable = false,
            partner = "Values", onDelete = OnDeleteAction.NONE)
    @ODataJPAProperty
    private ConfigurationItem item;


    public long getId() {
        return id;
    }

    public ConfigurationValue setId(long id) {
        this.id = id;

        return this;
    }

    public String getName() {
        return name;
    }

    public ConfigurationValue setName(String name) {
        this.name = name;

        return this;
    }

    public String getValue() {
        return value;
    }

    public ConfigurationValue setValue(String value) {
        this.value = value;

        return this;
    }

    public String getType() {
        return type;
    }

    public ConfigurationValue setType(String type) {
        this.type = type;

        return this;
    }

    public ConfigurationItem getItem() {
        return item;
    }

    public ConfigurationValue setItem(ConfigurationItem item) {
        this.item = item;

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

        ConfigurationValue that = (ConfigurationValue) o;

        return id == that.id;
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high half into its low half, giving the same
     * result as Long.hashCode. For id 5 the high half is 0 and the hash is 5. For id 4294967296
     * (2^32) the high half is 1 and the low half 0, giving 1, so different ids can share a hash
     * while equals still separates them.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "ConfigurationValue{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
