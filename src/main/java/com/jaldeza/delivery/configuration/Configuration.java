package com.jaldeza.delivery.configuration;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Represents a hierarchy of configuration structure which can contain several objects, nested structures and scalar values. Each
 * Configuration has a name, relative to its parent Configuration, and is of a certain type. The name does not need to
 * be unique within a containing Configuration.
 * <p/>
 * Configurations can be retrieved by their name. Please note that the cost of retrieving a Configuration by name is
 * proportional to the size (number of values) of the entire containing Configuration.
 *
 * @see ConfigurationPath
 */
public interface Configuration extends Serializable {
    /**
     * Retrieves the name of this configuration item.
     */
    String getName();

    /**
     * Attempts to retrieve a Configuration, if any, with the name pointed to by the provided ConfigurationPath.
     *
     * @param configurationPath the path pointing to a Configuration inside this Configuration
     * @return the Configuration if it exists, else null. If more than one Configuration exists with the name pointed to
     * by the provided path, one will be chosen at random.
     */
    Configuration getConfiguration(ConfigurationPath configurationPath) throws ConfigurationException;

    /**
     * Attempts to retrieve a Configuration, if any, with the provided name within this Configuration.
     *
     * @param name the Configuration's name.
     * @return the Configuration if it exists, else null. If more than one Configuration exists with the given name, one
     * will be chosen at random.
     */
    Configuration getConfiguration(String name) throws ConfigurationException;

    /**
     * Attempts to retrieve all Configurations, if any, with the name pointed to by the provided ConfigurationPath.
     *
     * @param configurationPath the path pointing to a group of Configurations inside this Configuration
     * @return the row Configurations if any exists, else null
     */
    List<Configuration> getConfigurations(ConfigurationPath configurationPath) throws ConfigurationException;

    /**
     * Retrieves all Configurations inside this Configuration.
     *
     * @return the row Configurations if any exists, else null
     */
    List<Configuration> getConfigurations() throws ConfigurationException;

    /**
     * Retrieves the Value of a Configuration by name
     *
     * @param name the name of the value inside this configuration
     * @return the Value if any exists, else null. If multiple values are found with the given name, one will be returned at
     * random
     */
    Value getValue(String name) throws ConfigurationException;

    /**
     * Checks if this Configuration has a Value with the given {@code name}
     *
     * @param name the name
     * @return true if a value is found with the given name, false otherwise
     * @throws ConfigurationException
     */
    boolean hasValue(String name) throws ConfigurationException;

    /**
     * Returns a Map with all the directly nested values of this Configuration, mapped by their name.
     * <p/>
     * The Map will contain only values which are direct children of this Configuration, not recursively.
     * <p/>
     * If multiple values are nested with the given name, the map will only contain one of them, at random.
     *
     * @return a Map with all the directly nested values of this Configuration, or an empty Map if there are no nested
     * values.
     * @throws ConfigurationException
     */
    Map<String, Value> getValues() throws ConfigurationException;

    /**
     * Merges the provided Configuration with this and returns the merged Configuration
     */
    Configuration merge(Configuration other, String mergeName) throws ConfigurationException;
}
