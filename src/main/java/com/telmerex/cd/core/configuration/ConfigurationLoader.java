/*
 * Contract for obtaining a Configuration from a configuration source and a schema name.
 */
package com.telmerex.cd.core.configuration;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;

public interface ConfigurationLoader {
    Configuration getConfiguration(String config, String schema) throws ConfigurationException;
}
