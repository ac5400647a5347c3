/*
 * Builds the contextual-image-delivery capability from a fixed id, the given environment and the
 * node's Url value. Strategy, Urls and Property entries are ignored.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.ContextualImageDeliveryCapability;
import com.jaldeza.web.discovery.datalayer.model.Environment;

public class ContextualImageDeliveryCapabilityBuilder extends AbstractCapabilityBuilder {

    private static final String CAPABILITY_NAME = "ContextualImageDeliveryCapability";
    private static final String DEFAULT_ID = "DefaultContextualImageDelivery";

    public ContextualImageDeliveryCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    @Override
    public Capability buildCapability(Configuration configuration, Environment environment)
            throws ConfigurationException {
        ContextualImageDeliveryCapability capability = new ContextualImageDeliveryCapability();

        capability.setId(DEFAULT_ID);
        capability.setEnvironment(environment);
        // Null when the node has no Url, since getCapabilityUrl returns null in that case.
        capability.setUri(getCapabilityUrl(configuration));
        return capability;
    }
}
