/*
 * Caches parsed configurations for each pair of file and schema name, so repeat calls return the
 * same Configuration object without reading the XML again.
 */
package com.telmerex.cd.core.configuration;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.configuration.XMLConfigurationReader;

import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class ConfigurationLoaderImpl implements ConfigurationLoader {

    private static final String KEY_SPLITTER = "_";
    private final XMLConfigurationReader reader;
    private final ConcurrentHashMap<String, Configuration> configurationMap;

    public ConfigurationLoaderImpl() {
        reader = new XMLConfigurationReader();
        configurationMap = new ConcurrentHashMap<>();
    }

    @Override
    public Configuration getConfiguration(String configFile, String schemaName)
            throws ConfigurationException{
        String configKey = configFile + KEY_SPLITTER + schemaName;
        // Two threads may both miss here and both read the file. putIfAbsent keeps the first
        // stored result, and the get below returns it, so every caller receives one shared
        // instance.
        if (!configurationMap.containsKey(configKey)) {
            Configuration configuration = reader.readConfiguration(configFile, schemaName);
            configurationMap.putIfAbsent(configKey, configuration);
        }
        return configurationMap.get(configKey);
    }

}
