package com.jaldeza.delivery.configuration.values;

import com.jaldeza.delivery.configuration.Value;

import java.util.Map;

/**
 * Represents a child {@link com.jaldeza.delivery.configuration.Configuration} which can be used to access properties of the child {@link
 * com.jaldeza.delivery.configuration.Configuration}
 */
public class ChildConfigurationValue extends DefaultValue {

    private ValueContainer childValueContainer;

    public ChildConfigurationValue(Map<String, Value> childValueMap) {
        // The map is copied into a new container, so later changes to the caller's map do not
        // reach this value.
        childValueContainer = new ValueContainer(childValueMap);
    }
}
