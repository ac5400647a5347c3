/*
 * Builds the context-service capability from a fixed id, the given environment and the Url value
 * of the capability node. No Strategy, Urls or Property entries are read.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.ContextServiceCapability;
import com.jaldeza.web.discovery.datalayer.model.Environment;

public class ContextServiceCapabilityBuilder extends AbstractCapabilityBuilder {

    private static final String CAPABILITY_NAME = "ContextServiceCapability";
    private static final String DEFAULT_ID = "DefaultContextService";

    public ContextServiceCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    @Override
    public Capability buildCapability(Configuration configuration, Environment environment)
            throws ConfigurationException {
        ContextServiceCapability capability = new ContextServiceCapability();

        capability.setId(DEFAULT_ID);
        capability.setEnvironment(environment);
        // A missing Url leaves the URI null instead of raising an error.
        capability.setUri(getCapabilityUrl(configuration));
        return capability;
    }
}
