/*
 * Builds the smart target management capability. The constructor hands a fixed capability name to
 * the inherited setter. buildCapability fills a fresh entity with a constant id, the given
 * environment and the URI read from the configuration by the inherited helper. Unlike the preview
 * builder above, it sets no extension properties.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.jaldeza.web.discovery.datalayer.model.SmartTargetManagementCapability;

/**
 * Capability builder for SmartTargetManagementCapability
 */
public class SmartTargetManagementCapabilityBuilder extends AbstractCapabilityBuilder {

    private static final String CAPABILITY_NAME = "SmartTargetManagementCapability";
    private static final String DEFAULT_ID = "DefaultSmartTargetManagement";

    public SmartTargetManagementCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    @Override
    public Capability buildCapability(Configuration configuration, Environment environment) throws
            ConfigurationException {
        SmartTargetManagementCapability result = new SmartTargetManagementCapability();
        // Because the id is constant, repeated builds produce equal ids.
        result.setId(DEFAULT_ID);
        result.setEnvironment(environment);
        result.setUri(getCapabilityUrl(configuration));
        return result;
    }
}
