package com.jaldeza.delivery.configuration.values;

import com.jaldeza.delivery.configuration.Value;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Structure which contains {@link Value} instances.
 * <p>
 * A value is a thin wrapper for an object and supports retrieval as all sorts of value types. This minimizes the need for casting in code.
 * </p>
 */
public class ValueContainer implements Serializable {

    private Map<String, Value> values = new HashMap<>();

    public ValueContainer() {
    }

    public ValueContainer(Map<String, Value> valueMap) {
        // The entries are copied, so later changes to the given map are not seen here.
        values.putAll(valueMap);
    }

    /**
     * Adds a new {@link Value} to this container.
     *
     * @param key   String
     * @param value Value
     */
    public void add(String key, Value value) {
        values.put(key, value);
    }

    /**
     * Gets all {@link Value} keys this container holds. These are also the valid identifiers when invoking {@link ValueContainer#get(String)}.
     *
     * @return set of keys
     */
    public Set<String> getAllPropertyKeys() {
        // This is a live view of the internal map, so removing from it removes values.
        return values.keySet();
    }

    /**
     * Returns the names of the child configurations of this {@code ValueContainer}, i.e. the part before the first period of every
     * dotted key.
     *
     * @return Set of keys, it will not return null even if it the {@code ValueContainer} is empty
     */
    public Set<String> getChildConfigKeys() {
        Set<String> childConfigKeys = new HashSet<>();
        for (String propertyKey : values.keySet()) {
            int firstPeriod = propertyKey.indexOf(".");
            // Keys with several periods yield only the first segment, for example "a.b.c" gives
            // "a"; a key starting with a period gives "".
            if (firstPeriod > -1) {
                String childConfigValue = propertyKey.substring(0, firstPeriod);
                childConfigKeys.add(childConfigValue);
            }
        }
        return childConfigKeys;
    }

    /**
     * Returns all the keys which are a direct property of this {@code ValueContainer}.
     *
     * @return Set of String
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
     * Returns union of direct keys plus keys of child configurations of this {@code ValueContainer}.
     *
     * @return Set of String
     */
    public Set<String> getChildKeys() {
        // The set is freshly built on each call, so adding to it leaves the container untouched.
        Set<String> childKeys = getChildPropertyKeys();
        childKeys.addAll(getChildConfigKeys());

        return childKeys;
    }

    /**
     * Gets the requested {@link Value} for given key. If the property key is unknown, an empty {@link Value} will be returned. In case a key
     * points to a sub container (child configuration), then that container will be returned.
     *
     * @param valueKey to lookup
     * @return Value instance
     */
    public Value get(String valueKey) {
        // A direct key wins over a child configuration of the same name, so with both "a" and
        // "a.b" present, get("a") returns the value of "a".
        Value valueToReturn = values.get(valueKey);
        if (valueToReturn == null) {
            valueToReturn = findChildConfigurationValue(valueKey);
        }

        if (valueToReturn == null) {
            // A missing key never yields null; callers get a NullValue instead.
            valueToReturn = new NullValue();
        }
        return valueToReturn;
    }

    private ChildConfigurationValue findChildConfigurationValue(String configKey) {
        Map<String, Value> childPropertyValues = new HashMap<>();
        for (Map.Entry<String, Value> entry : values.entrySet()) {
            String propertyKey = entry.getKey();
            // Matching on the key plus a period keeps "ab.c" from counting as a child of "a".
            if (propertyKey.startsWith(configKey + ".")) {
                // The prefix and its period are stripped, so "a.b.c" under "a" is stored as "b.c".
                String childPropertyKey = propertyKey.substring(configKey.length() + 1);
                childPropertyValues.put(childPropertyKey, entry.getValue());
            }
        }
        // Returns null rather than an empty child, so get() falls through to NullValue.
        if (childPropertyValues.size() > 0) {
            return new ChildConfigurationValue(childPropertyValues);
        }
        return null;
    }

    public boolean hasValues() {
        return values.size() > 0;
    }

    public boolean isEmpty() {
        return (values.size() == 0);
    }
}
