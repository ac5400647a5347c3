/*
 * Holds one parsed configuration together with the moment this resource was created. Name and path
 * lookups pass straight to that configuration, so their results and exceptions are the
 * configuration's own.
 */
package com.jaldeza.delivery.configuration.xml;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.ConfigurationPath;
import com.jaldeza.delivery.configuration.ConfigurationResource;
import com.jaldeza.delivery.configuration.utils.ConditionUtil;

import java.util.Date;
import java.util.List;

/**
 * Default implementation of {@link ConfigurationResource}.
 */
public class XMLConfigurationResource implements ConfigurationResource {

    private final Date lastUpdate;

    private final Configuration configuration;

    /**
     * Creates a new instance of the XMLConfigurationResource with the current date as last update.
     * @param configuration Current configuration
     */
    public XMLConfigurationResource(Configuration configuration) {
        // The timestamp is taken at construction, not from the source file, so it records when
        // this resource was built.
        this.lastUpdate = new Date();
        // The configuration is checked for null here, and the delegating methods use it without
        // further checks.
        this.configuration = ConditionUtil.checkNotNull(configuration, "Main configuration is required");
    }

    @Override
    public String getName()
    {
        return this.configuration.getName();
    }

    @Override
    public Date getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public Configuration getConfiguration() {
        return this.configuration;
    }

    @Override
    public Configuration getConfiguration(ConfigurationPath path) throws ConfigurationException {
        return this.configuration.getConfiguration(path);
    }

    @Override
    public List<Configuration> getConfigurations(ConfigurationPath path) throws ConfigurationException {
        return this.configuration.getConfigurations(path);
    }
}
