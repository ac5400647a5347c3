package com.jaldeza.delivery.configuration;

/**
 * Loads a Configuration from the store identified by the resourceDescriptor. If no resource can be found,
 * null is returned.
 */
public interface ConfigurationLoader {
    /**
     * A missing resource yields null here, whereas ConfigurationProvider throws instead.
     */
    ConfigurationResource load(ResourceDescriptor resourceDescriptor) throws ConfigurationException;
}
