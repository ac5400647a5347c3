/*
 * Builds the preview web service capability for registration. The constructor passes a fixed
 * capability name to the inherited setter. Each buildCapability call creates a new entity with a
 * constant id and the given environment. It then fills in the URI and extension properties through
 * inherited helpers that read the configuration.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.jaldeza.web.discovery.datalayer.model.PreviewWebServiceCapability;

/**
 * Capability builder for PreviewWebServiceCapability
 */
public class PreviewWebServiceCapabilityBuilder extends AbstractCapabilityBuilder {

    private static final String CAPABILITY_NAME = "PreviewWebServiceCapability";
    private static final String DEFAULT_ID = "DefaultPreviewWebService";

    public PreviewWebServiceCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    @Override
    public Capability buildCapability(Configuration configuration, Environment environment) throws
            ConfigurationException {
        PreviewWebServiceCapability result = new PreviewWebServiceCapability();
        // The id is constant, so every build gives an entity with the same id.
        result.setId(DEFAULT_ID);
        result.setEnvironment(environment);

        result.setUri(getCapabilityUrl(configuration));
        result.setExtensionProperties(getExtensionProperties(configuration));
        return result;
    }
}
