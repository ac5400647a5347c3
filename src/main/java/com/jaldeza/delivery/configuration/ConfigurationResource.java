package com.jaldeza.delivery.configuration;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A ConfigurationResource is a Configuration which is loaded -- or traceable to -- a source.
 *
 */
public interface ConfigurationResource extends Serializable {
    /**
     * Retrieves the name of the resource, which may be different than the source name of the Configuration
     */
    String getName();

    /**
     * Date of the last change to the resource, as reported by the implementation.
     */
    Date getLastUpdate();

    /**
     * The whole Configuration; the path-based methods below look up within it.
     */
    Configuration getConfiguration();

    /**
     * Returns a single match; see Configuration for the behaviour when several match.
     */
    Configuration getConfiguration(ConfigurationPath configurationPath) throws ConfigurationException;

    List<Configuration> getConfigurations(ConfigurationPath configurationPath) throws ConfigurationException;
}
