package com.jaldeza.delivery.configuration.values;

import com.jaldeza.delivery.configuration.Value;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A container for configuration values support flattened value keys, i.e. containing periods. Example: some.key = anyValue and some.other.key = someOtherValue.
 * A ValueContainer will generally be used internally by implementing the Configuration interface
 */
public class ValueContainer implements Serializable {

    //---------> Fields ------------->
    private Map<String, Value> values = new HashMap<>();

    //---------> Constructors ------------->
    public ValueContainer() {
    }

    /**
     * The entries are copied into a map this container owns, so later changes to valueMap are not
     * seen here.
     */
    public ValueContainer(Map<String, Value> valueMap) {
        values.putAll(valueMap);
    }

    //---------> Public Api methods ------------->
    public void add(String key, Value value) {
        values.put(key, value);
    }

    public Set<String> getAllPropertyKeys() {
        // This returns the live key set, so removing a key through it removes that entry from the
        // container.
        return values.keySet();
    }

    /**
     * Get a list of the available child configuration keys.
     *
     * @return a set of the available keys
     */
    public Set<String> getChildConfigKeys() {
        Set<String> childConfigKeys = new HashSet<>();
        for (String propertyKey : values.keySet()) {
            // Only the segment before the first period counts: "a.b.c" gives child config "a".
            int firstPeriod = propertyKey.indexOf(".");
            if (firstPeriod > -1) {
                String childConfigValue = propertyKey.substring(0, firstPeriod);
                if (!childConfigKeys.contains(childConfigValue)) {
                    childConfigKeys.add(childConfigValue);
                }
            }
        }
        return childConfigKeys;
    }

    /**
     * Get a list of the available child property keys, i.e. keys without any periods.
     *
     * @return a set of the available child property keys
     */
    public Set<String> getChildPropertyKeys() {
        Set<String> childPropertyKeys = new HashSet<>();
        for (String propertyKey : values.keySet()) {
            int firstPeriod = propertyKey.indexOf(".");
            if (firstPeriod == -1) {
                childPropertyKeys.add(propertyKey);
            }
        }
        return childPropertyKeys;
    }

    /**
     * Get a list of the available child keys, i.e. configuration and property keys.
     *
     * @return a set of the available child keys
     */
    public Set<String> getChildKeys() {
        // getChildPropertyKeys returns a fresh set, so adding to it leaves the container
        // untouched. A name used both as a plain key and as a prefix appears once.
        Set<String> childKeys = getChildPropertyKeys();
        childKeys.addAll(getChildConfigKeys());
        return childKeys;
    }

    /**
     * Get a value from the ValueContainer.
     * The value might be a child configuration value, i.e. there values under the given key, in this case a {@link ChildConfigurationValue} is returned.
     *
     * @param valueKey the value key
     * @return the value or NullValue if there is no such key
     */
    public Value get(String valueKey) {
        // An exact key takes priority over a child configuration with the same prefix.
        Value valueToReturn = values.get(valueKey);
        // if no direct property available - maybe it's a child configuration
        if (valueToReturn == null) {
            // create an artificial value holding all the subsequent props
            valueToReturn = findChildConfigurationValue(valueKey);
        }
        // if we still have null value return NullValue object
        if (valueToReturn == null) {
            // get never returns null. A missing key comes back as a NullValue.
            valueToReturn = new NullValue();
        }
        return valueToReturn;
    }

    /**
     * Construct a ChildConfigurationValue for the given child configuration key.
     *
     * @param configKey the configuration key
     * @return a ChildConfigurationValue containing all properties under the given key or null if there are no such
     */
    private ChildConfigurationValue findChildConfigurationValue(String configKey) {
        Map<String, Value> childPropertyValues = new HashMap<>();
        for (Map.Entry<String, Value> entry : values.entrySet()) {
            String propertyKey = entry.getKey();
            // if the property starts with the given config key followed by a period sign (to not get into props that
            // may be part of a similar prefix
            if (propertyKey.startsWith(configKey + ".")) {
                String childPropertyKey = propertyKey.substring(configKey.length() + 1);
                childPropertyValues.put(childPropertyKey, entry.getValue());
            }
        }
        if (childPropertyValues.size() > 0) {
            return new ChildConfigurationValue(childPropertyValues);
        } else {
            return null;
        }
    }

    public boolean hasValues() {
        return values.size() > 0;
    }

    public boolean isEmpty() {
        return values.size() == 0;
    }
}
