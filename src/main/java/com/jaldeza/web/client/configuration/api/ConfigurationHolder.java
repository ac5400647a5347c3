/*
 * Models one node of a tree-shaped client configuration. Attribute values are read by name or all
 * together, and nested nodes are reached through a ConfigurationPath. The string-path defaults
 * wrap the text in a ConfigurationPath and delegate to the abstract lookup, so implementers only
 * resolve parsed paths.
 */
package com.jaldeza.web.client.configuration.api;

import com.jaldeza.web.client.configuration.ConfigurationPath;

import java.util.Map;

/**
 * One element of the client configuration, with its attribute values.
 */
public interface ConfigurationHolder {

    /**
     * @param path path of nested elements
     * @return the configuration at the path
     * @throws ConfigurationException when it cannot be read
     */
    ConfigurationHolder getConfiguration(ConfigurationPath path) throws ConfigurationException;

    /**
     * @param name attribute name
     * @return the attribute value, or an empty string
     * @throws ConfigurationException when it cannot be read
     */
    String getValue(String name) throws ConfigurationException;

    /**
     * @return all attribute values by name
     * @throws ConfigurationException when one cannot be read
     */
    Map<String, String> getValues() throws ConfigurationException;

    /**
     * @param path path of nested elements, such as "/ContentService"
     * @return the configuration at the path
     * @throws ConfigurationException when it cannot be read
     */
    default ConfigurationHolder getConfiguration(String path) throws ConfigurationException {
        // Builds the ConfigurationPath from the raw string before delegating, so any error from
        // parsing the path surfaces here.
        return getConfiguration(new ConfigurationPath(path));
    }

    /**
     * @param path path of nested elements, such as "/TokenService"
     * @return whether the configuration holds the path
     */
    default boolean hasConfiguration(String path) {
        // Turns every failure into false: a ConfigurationException, an IllegalArgumentException
        // raised while building or resolving the path, or a null node all count as an absent path.
        try {
            return getConfiguration(path) != null;
        } catch (ConfigurationException | IllegalArgumentException e) {
            return false;
        }
    }
}
