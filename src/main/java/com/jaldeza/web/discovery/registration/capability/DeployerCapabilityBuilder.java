/*
 * Builds the deployer capability and checks that its endpoint settings fit its strategy. DEFAULT
 * needs a single Url and no Urls list. Every other strategy needs a non-empty Urls list and no
 * Url. A mismatch raises ConfigurationException with a message naming the conflict, and extension
 * properties are attached once the checks have passed.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.DeployerCapability;
import com.jaldeza.web.discovery.datalayer.model.DestinationURL;
import com.jaldeza.web.discovery.datalayer.model.EndpointStrategy;
import com.jaldeza.web.discovery.datalayer.model.Environment;

import java.util.Collection;
import java.util.List;

/**
 * Builds the capability for Deployer Service.
 */
public class DeployerCapabilityBuilder extends AbstractCapabilityBuilder {

    private static final String CAPABILITY_NAME = "DeployerCapability";
    private static final String DEFAULT_ID = "DefaultDeployer";

    public DeployerCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    @Override
    public Capability buildCapability(Configuration configuration, Environment environment)
            throws ConfigurationException {
        DeployerCapability deployerCapability = new DeployerCapability();

        deployerCapability.setEnvironment(environment);
        deployerCapability.setId(DEFAULT_ID);

        // If strategy is provided parse it or use default
        EndpointStrategy strategy = getCapabilityStrategy(configuration);
        deployerCapability.setStrategy(strategy);

        // Set primary URL for direct access, if there is any
        String capabilityUrl = getCapabilityUrl(configuration);

        List<DestinationURL> capabilityUrls = getCapabilityUrls(configuration);

        // With no Strategy, a Url and no Urls, the checks pass and only the URI is set. With
        // MIRROR and Urls a and b, uris becomes [a, b] and the URI becomes a.
        if (strategy == EndpointStrategy.DEFAULT) {
            checkConfigurationPropertyToExist(capabilityUrl, true,
                    "'DEFAULT' strategy is set for capability but the 'Url' is null");
            checkConfigurationPropertyToExist(capabilityUrls, false,
                    "'DEFAULT' strategy is set for capability but 'Urls' entries are also defined");

            deployerCapability.setUri(capabilityUrl);
        } else {
            checkConfigurationPropertyToExist(capabilityUrls, true,
                    "'MIRROR' strategy is set for capability but there are no 'Urls' entries");
            checkConfigurationPropertyToExist(capabilityUrl, false,
                    "'MIRROR' strategy is set for capability but the 'Url' property is also defined");

            deployerCapability.setUris(capabilityUrls);
            // The first of the mirror URLs is also used as the primary URL
            deployerCapability.setUri(capabilityUrls.get(0).getUri());
        }

        deployerCapability.setExtensionProperties(getExtensionProperties(configuration));

        return deployerCapability;
    }

    @SuppressWarnings("unchecked")
    private void checkConfigurationPropertyToExist(Object property, boolean shouldExist, String message)
            throws ConfigurationException {
        // "Present" means non-null and, for a collection, not empty. If shouldExist is true and
        // the property is null, true ^ false throws. If shouldExist is false and the list is
        // empty, false ^ false passes.
        if (shouldExist ^ (property != null && !(property instanceof Collection
                && ((Collection) property).isEmpty()))) {
            throw new ConfigurationException(message);
        }
    }
}
