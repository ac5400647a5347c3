/*
 * Builds the content-service capability from the fixed id DefaultContentService, the given
 * environment, the optional Url and every Property child, each added as an extension property.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.ContentServiceCapability;
import com.jaldeza.web.discovery.datalayer.model.Environment;

/**
 * Builds the capability for Content Service.
 */
public class ContentServiceCapabilityBuilder extends AbstractCapabilityBuilder {

    private static final String CAPABILITY_NAME = "ContentServiceCapability";
    private static final String DEFAULT_ID = "DefaultContentService";

    public ContentServiceCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    @Override
    public Capability buildCapability(Configuration configuration, Environment environment)
            throws ConfigurationException {
        ContentServiceCapability capability = new ContentServiceCapability();

        capability.setId(DEFAULT_ID);
        capability.setEnvironment(environment);
        // Left null when the node has no Url, because getCapabilityUrl does not fail on a missing
        // value.
        capability.setUri(getCapabilityUrl(configuration));
        // An empty list results when the node has no Property children.
        capability.setExtensionProperties(getExtensionProperties(configuration));
        return capability;
    }
}
