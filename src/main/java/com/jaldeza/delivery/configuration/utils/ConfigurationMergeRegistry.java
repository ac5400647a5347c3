package com.jaldeza.delivery.configuration.utils;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Merge some configuration extension with a generic configuration file.
 */
public class ConfigurationMergeRegistry {

    private static final Logger LOG = LoggerFactory.getLogger(ConfigurationMergeRegistry.class);

    private ConcurrentMap<String, List<Configuration>> extensions = new ConcurrentHashMap<>();
    private static final ConfigurationMergeRegistry INSTANCE = new ConfigurationMergeRegistry();

    private ConfigurationMergeRegistry() {

    }

    public static ConfigurationMergeRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Merge the configurations.
     *
     * @param configuration    the original
     * @param configFilename   the filename
     * @return the merged configuration
     * @throws ConfigurationException if something went wrong
     */
    public Configuration merge(Configuration configuration, String configFilename) throws ConfigurationException {
        // The schema name is derived from the file name, e.g. "cd_storage_conf.xml" gives
        // "schemas/cd_storage_conf.xsd"; every ".xml" occurrence is replaced, and a null file name
        // throws a NullPointerException.
        return merge(configuration, configFilename, "schemas/" + configFilename.replace(".xml", ".xsd"));
    }

    /**
     * Merge the configurations.
     *
     * @param configuration    the original
     * @param configFilename   the filename
     * @param configSchemaName the xml schema name
     * @return the merged configuration
     * @throws ConfigurationException if something went wrong
     */
    public Configuration merge(Configuration configuration, String configFilename, String configSchemaName) throws ConfigurationException {
        List<Configuration> configurations = extensions.getOrDefault(configFilename, Collections.emptyList());

        Configuration merged = configuration;
        boolean isMerged = !configurations.isEmpty();
        // Extensions are applied in registration order, each merge working on the result of the
        // previous one; with no extensions the original configuration is returned unchanged.
        for (Configuration config : configurations) {
            merged = merged.merge(config, configSchemaName);
        }

        // Logs only when at least one extension was merged, so plain reads stay quiet even at
        // trace level.
        if (isMerged && LOG.isTraceEnabled()) {
            LOG.trace("Merged configuration for '{}' is: \n{}", configFilename, merged);
        }
        return merged;
    }

    /**
     * Registers a new config extension that has to be merged with a config file.
     *
     * @param configFilename the file name
     * @param config         the configuration to be merged
     */
    public void addConfigExtension(String configFilename, Configuration config) {
        // putIfAbsent keeps the first list when two threads register for the same file at once, so
        // both additions land in the same synchronized list.
        extensions.putIfAbsent(configFilename, Collections.synchronizedList(new ArrayList<>()));
        extensions.get(configFilename).add(config);
    }

    public Map<String, List<Configuration>> getConfigExtensions() {
        // The map view is read-only, but the lists inside it are the live registry lists and can
        // still be modified through it.
        return Collections.unmodifiableMap(extensions);
    }

    /**
     * Clears all registered extensions; later merges return configurations unchanged until new
     * ones are added.
     */
    private void resetExtensions() {
        extensions.clear();
    }

    /**
     * Resets the registry.
     */
    public void reset() {
        resetExtensions();
    }

}
