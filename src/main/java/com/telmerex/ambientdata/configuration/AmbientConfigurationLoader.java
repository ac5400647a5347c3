/*
 * Contract for each configuration section loader: configure reads its part of a shared
 * Configuration, and isConfigured reports whether that has completed.
 */
package com.telmerex.ambientdata.configuration;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;

/**
 * Interface that describes classes that configure a specific part of the Ambient Data Framework.
 */
public interface AmbientConfigurationLoader {
    void configure(Configuration configuration) throws ConfigurationException;

    boolean isConfigured();
}
