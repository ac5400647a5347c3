/*
 * Holds one extension property, a key with its value, as an EDM complex type. The shown subclasses
 * add no fields and differ only in their config area annotation.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmComplex;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;

import java.io.Serializable;

/**
 * Extension property of a capability or web application: a key with its value.
 */
@EdmComplex(namespace = "Telmerex.WebDelivery.Platform")
public class KeyValuePair implements Serializable {

    /**
     * Non-nullable in the EDM model, while the value may be null; both fields carry the
     * ConfigValue mark.
     */
    @EdmProperty(name = "Key", nullable = false)
    @ConfigValue
    private String key;

    @EdmProperty(name = "Value", nullable = true)
    @ConfigValue
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints both key and value, and a null one as the word null, for example
        // KeyValuePair{key='a', value='null'}.
        return "KeyValuePair{key='" + key + "', value='" + value + "'}";
    }
}
