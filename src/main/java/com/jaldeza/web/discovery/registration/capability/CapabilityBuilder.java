package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;

/**
 * Capability builder that is used for extracting configuration parts for a specific capability
 * and building its model object.
 */
public interface CapabilityBuilder {

    /**
     * Extract configuration relevant to a specific capability and build its model object.
     *
     * @param configuration full configuration for capabilities
     * @param environment      environment that holds capabilities
     * @return new model object for the specific capability
     * @throws ConfigurationException if the capability configuration cannot be parsed
     */
    Capability buildCapability(Configuration configuration, Environment environment)
            throws ConfigurationException;
}
