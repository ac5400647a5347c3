/*
 * Declares loading of the cache settings as Properties, which may fail with
 * ConfigurationException.
 */
package com.jaldeza.web.content.client.configuration;

import com.jaldeza.web.client.configuration.api.ConfigurationException;

import java.util.Properties;

public interface CachingConfigurationLoader {
    Properties getCacheConfiguration() throws ConfigurationException;
}
