/*
 * Builds the audience-manager capability with a fixed id. As a side product it creates one target
 * entity for each child of the Targets element named AudienceManagerTargets, and each target
 * points back to the capability. The targets are kept in a field and exposed through
 * getUnderlyingEntities, while getExpandParameter names the relation. Callers therefore have to
 * call buildCapability first and read the entities before building again on the same instance,
 * because each build replaces the list.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.XPathConfigurationPath;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.discovery.datalayer.model.AudienceManagerCapability;
import com.jaldeza.web.discovery.datalayer.model.AudienceManagerSynchronizationCapability;
import com.jaldeza.web.discovery.datalayer.model.AudienceManagerTarget;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudienceManagerCapabilityBuilder extends AbstractCapabilityBuilder implements ExtendedCapabilityBuilder {
    /**
     * Log output from this class appears under the AudienceManagerSynchronizationCapability logger
     * category.
     */
    private static final Logger LOG = LoggerFactory.getLogger(AudienceManagerSynchronizationCapability.class);

    private static final String CAPABILITY_NAME = "AudienceManagerCapability";
    private static final String DEFAULT_ID = "DefaultAudienceManager";
    private static final String SYNCHRONIZATION_TARGET_XPATH = "Targets[@Name='AudienceManagerTargets']";
    private static final String EXPAND_PARAMETER = "AudienceManagerTargets";

    /**
     * Starts empty, so getUnderlyingEntities returns an empty list until the first build.
     */
    private List<AudienceManagerTarget> audienceManagerTargets = new ArrayList<>();

    public AudienceManagerCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    @Override
    public Capability buildCapability(Configuration configuration, Environment environment) throws ConfigurationException {
        AudienceManagerCapability capability = new AudienceManagerCapability();
        capability.setId(DEFAULT_ID);
        capability.setEnvironment(environment);

        // Assigned rather than appended, so only the targets of the latest build are exposed.
        audienceManagerTargets = buildSynchronizationTargets(configuration, capability);
        return capability;
    }

    private List<AudienceManagerTarget> buildSynchronizationTargets(Configuration configuration,
                                                                    AudienceManagerCapability capability)
            throws ConfigurationException {
        List<Configuration> synchromizationTargetConfigurations;
        try {
            synchromizationTargetConfigurations = configuration.getConfiguration(
                    new XPathConfigurationPath(SYNCHRONIZATION_TARGET_XPATH)).getConfigurations();
        } catch (ConfigurationException e) {
            LOG.error("Not able to parse SynchronizationTargets from capability {}", CAPABILITY_NAME);
            throw e;
        }

        // A parse failure inside a target reaches the caller as a RuntimeException wrapping the
        // ConfigurationException, because a lambda cannot throw checked exceptions.
        return synchromizationTargetConfigurations.stream()
                .map(c -> buildSynchronizationTarget(c, capability))
                .collect(Collectors.toList());
    }

    private AudienceManagerTarget buildSynchronizationTarget(Configuration configuration,
                                                             AudienceManagerCapability capability) {
        AudienceManagerTarget target = new AudienceManagerTarget();

        // A fresh random id is made on every build, so the same configuration yields new target
        // ids each time.
        UUID uuid = UUID.randomUUID();
        target.setId(uuid.toString());

        try {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
            // make the target inactive.
            target.setActive(Boolean.parseBoolean((configuration.getValue("Active").asString())));
            target.setName(configuration.getValue("Name").asString());

            // Url and TrackingUrl are optional and stay unset when absent, while Active and Name
            // are required.
            if (configuration.getValue("Url") != null) {
                target.setUri(configuration.getValue("Url").asString());
            }
            if (configuration.getValue("TrackingUrl") != null) {
                target.setTrackingUri(configuration.getValue("TrackingUrl").asString());
            }

            target.setAudienceManagerCapability(capability);
            return target;

        } catch (ConfigurationException e) {
            LOG.error("Not able to parse Target configuration");
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<? extends ODataIdAwareEntity> getUnderlyingEntities() {
        return audienceManagerTargets;
    }

    @Override
    public String getExpandParameter() {
        return EXPAND_PARAMETER;
    }
}
