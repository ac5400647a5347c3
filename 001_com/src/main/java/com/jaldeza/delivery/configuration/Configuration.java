package com.jaldeza.delivery.configuration;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A named node in a configuration tree; children are reached by name or by a ConfigurationPath,
 * and leaf data is held as Values keyed by string.
 */
public interface Configuration extends Serializable {
    /**
     * Get the name of the configuration.
     *
     * @return the name of the configuration.
     */
    String getName();

    /**
     * Get the configuration from this configuration at path specified by configurationPath.
     *
     * @param configurationPath The path to get a configuration from
     * @return The configuration found at the path.
     */
    Configuration getConfiguration(ConfigurationPath configurationPath) throws ConfigurationException;

    /**
     * Get configuration with specified name, part of this configuration.
     *
     * @param name The name of the configuration.
     * @return The configuration with matching name in this configuration.
     */
    Configuration getConfiguration(String name) throws ConfigurationException;

    /**
     * Get configurations from this configuration at path specified by configurationPath.
     *
     * @param configurationPath The path to get configurations from.
     * @return The configurations found at the path.
     */
    List<Configuration> getConfigurations(ConfigurationPath configurationPath) throws ConfigurationException;

    /**
     * Get all configurations from this configuration.
     *
     * @return All configurations contained in this configuration.
     */
    List<Configuration> getConfigurations() throws ConfigurationException;

    /**
     * Get value of configuration with passed key.
     */
    Value getValue(String key) throws ConfigurationException;

    /**
     * Check if configuration has value defined for the passed key.
     */
    boolean hasValue(String key) throws ConfigurationException;

    /**
     * Get values defined for this configuration.
     */
    Map<String, Value> getValues() throws ConfigurationException;
}
