/*
 * Builds the token service capability. The constructor passes a fixed capability name to the
 * inherited setter. buildCapability returns a new entity with a constant id, the given environment
 * and the URI read through the inherited helper. No extension properties are set.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.jaldeza.web.discovery.datalayer.model.TokenServiceCapability;

/**
 * Capability builder for TokenServiceCapability
 */
public class TokenServiceCapabilityBuilder extends AbstractCapabilityBuilder {

    private static final String CAPABILITY_NAME = "TokenServiceCapability";
    private static final String DEFAULT_ID = "DefaultTokenService";

    public TokenServiceCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    @Override
    public Capability buildCapability(Configuration configuration, Environment environment) throws
            ConfigurationException {
        TokenServiceCapability result = new TokenServiceCapability();
        result.setId(DEFAULT_ID);
        result.setEnvironment(environment);
        // Any failure from the URI lookup is not caught here and goes straight to the caller.
        result.setUri(getCapabilityUrl(configuration));
        return result;
    }
}
