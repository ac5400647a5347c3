/*
 * Process-wide singleton that layers registered extension configurations onto a base configuration
 * per config file name and caches the merged result. addConfigExtension records an extension and
 * drops that name's cache entry; merge then folds the extensions in registration order through
 * Configuration.merge and caches the result only when at least one was applied. Every method
 * synchronizes on the class object, so both maps are guarded by one shared lock.
 */
package com.telmerex.configuration.utils;

import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LegacyConfigurationMergeRegistry {

    private static final Logger LOG = LoggerFactory.getLogger(LegacyConfigurationMergeRegistry.class);

    private static final LegacyConfigurationMergeRegistry INSTANCE = new LegacyConfigurationMergeRegistry();

    /**
     * Extensions per config file name in registration order, which is the order merge applies
     * them.
     */
    private Map<String,List<Configuration>> extensions = new HashMap<>();

    /**
     * Merged results per config file name; an entry exists only for names that had at least one
     * extension.
     */
    private final Map<String, Configuration> cached = new HashMap<>();

    public static LegacyConfigurationMergeRegistry getInstance(){
        return INSTANCE;
    }

    public Configuration merge(Configuration configuration, String configFilename, String configSchemaName) throws ConfigurationException{
        synchronized(LegacyConfigurationMergeRegistry.class){

            // A cached entry is returned whatever base configuration is passed, so a later call
            // for the same name with another base gets the earlier merged result.
            Configuration mergedConfiguration = cached.get(configFilename);

            if(mergedConfiguration!=null){
                return mergedConfiguration;
            }

            mergedConfiguration = configuration;
            boolean isMerged = false;

            for(Configuration config : extensions.getOrDefault(configFilename, Collections.emptyList())){
                mergedConfiguration = mergedConfiguration.merge(config, configSchemaName);
                isMerged = true;
            }

            // With no extensions the base itself is returned and nothing is cached.
            if(isMerged) {
                if(LOG.isTraceEnabled()) {
                    LOG.trace("Merged configuration for '{}' is: \n{}", configFilename, mergedConfiguration);
                }
                cached.put(configFilename, mergedConfiguration);
            }

            return mergedConfiguration;
        }
    }

    public void addConfigExtension(String configFilename, Configuration config){
        synchronized(LegacyConfigurationMergeRegistry.class){
            // Dropping the cached entry makes the next merge include the new extension.
            cached.remove(configFilename);

            // A new list is stored on first registration; for a known name the same list is put
            // back after the add.
            List<Configuration> configList = extensions.getOrDefault(configFilename, new ArrayList<>());
            configList.add(config);

            extensions.put(configFilename, configList);
        }
    }

    public Map<String,List<Configuration>> getConfigExtensions(){
        synchronized(LegacyConfigurationMergeRegistry.class){
            return extensions;
        }
    }

    private void resetCache(){
        synchronized(LegacyConfigurationMergeRegistry.class){
            cached.clear();            
        }
    }

    private void resetExtensions(){
        synchronized(LegacyConfigurationMergeRegistry.class){
            extensions.clear();
        }
    }

    /**
     * Clears both maps under one hold of the lock; the monitor is reentrant, so the nested
     * synchronized blocks in the reset helpers don't deadlock.
     */
    void reset(){
        synchronized (LegacyConfigurationMergeRegistry.class){
            resetCache();
            resetExtensions();
        }
    }
}
