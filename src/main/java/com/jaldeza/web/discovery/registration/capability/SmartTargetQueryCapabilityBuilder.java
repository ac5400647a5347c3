/*
 * Builds the smart target query capability. The constructor gives a fixed name to the inherited
 * setter. Each buildCapability call returns a new entity holding a constant id, the caller's
 * environment and a URI taken from the configuration. No extension properties are copied.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.jaldeza.web.discovery.datalayer.model.SmartTargetQueryCapability;

/**
 * Capability builder for SmartTargetQueryCapability
 */
public class SmartTargetQueryCapabilityBuilder extends AbstractCapabilityBuilder {

    private static final String CAPABILITY_NAME = "SmartTargetQueryCapability";
    private static final String DEFAULT_ID = "DefaultSmartTargetQuery";

    public SmartTargetQueryCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    @Override
    public Capability buildCapability(Configuration configuration, Environment environment) throws
            ConfigurationException {
        SmartTargetQueryCapability result = new SmartTargetQueryCapability();
        result.setId(DEFAULT_ID);
        result.setEnvironment(environment);
        // Nothing here catches a failure from the URI lookup, so it reaches the caller and no
        // entity is returned.
        result.setUri(getCapabilityUrl(configuration));
        return result;
    }
}
