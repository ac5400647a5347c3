/*
 * Builds the UGC moderation service capability and its moderation targets. buildCapability creates
 * the capability with a constant id and the given environment. It then converts each child of the
 * Targets element named ModerationTargets into a target linked back to that capability. The
 * resulting list is stored on the builder and returned by getUnderlyingEntities, so
 * buildCapability must run first; before that the getter yields null. getExpandParameter returns
 * the fixed expand name for these targets.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.XPathConfigurationPath;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.jaldeza.web.discovery.datalayer.model.UGCModerationServiceCapability;
import com.jaldeza.web.discovery.datalayer.model.UGCModerationServiceTarget;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Capability builder for UGCModerationServiceCapability, has also builders of UGCModerationServiceTarget entities
 */
public class UGCModerationServiceCapabilityBuilder extends AbstractCapabilityBuilder implements
        ExtendedCapabilityBuilder {

    private static final Logger LOG = LoggerFactory.getLogger(UGCModerationServiceCapabilityBuilder.class);
    private static final String CAPABILITY_NAME = "UGCModerationServiceCapability";
    private static final String DEFAULT_ID = "DefaultUGCModerationService";
    /**
     * Relative XPath that picks the Targets element whose Name attribute is ModerationTargets. Its
     * child configurations are read one per target.
     */
    private static final String SERVICE_TARGET_XPATH = "Targets[@Name='ModerationTargets']";
    private static final String EXPAND_PARAMETER = "UGCModerationServiceTargets";

    public UGCModerationServiceCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }
    /**
     * Holds the targets of the latest successful build; each new build overwrites it.
     */
    private List<UGCModerationServiceTarget> moderationServiceTargets;

    /**
     * This method takes configuration of capability and the environment,
     * then builds UGCModerationServiceCapability entity and additional UGCModerationServiceTarget entities,
     * which are kept as underlying entities of this builder
     *
     * @param configuration Configuration representing capability
     * @param environment   some default environment
     * @return Prepared UGCModerationServiceCapability element
     * @throws ConfigurationException is case of not able to parse configuration
     */
    @Override
    public Capability buildCapability(Configuration configuration, Environment environment) throws
            ConfigurationException {
        UGCModerationServiceCapability result = new UGCModerationServiceCapability();
        result.setId(DEFAULT_ID);
        result.setEnvironment(environment);

        // Targets are built last, and each receives this capability instance as its
        // back-reference.
        this.moderationServiceTargets =buildModerationTargets(configuration, result);
        return result;
    }

    private List<UGCModerationServiceTarget> buildModerationTargets(Configuration configuration,
                                                                    UGCModerationServiceCapability capability) throws ConfigurationException {
        List<Configuration> moderationTargetConfigurations;
        try {
            // If the Targets element cannot be resolved, the failure is logged and rethrown.
            // buildCapability then returns nothing and the stored list stays unchanged.
            moderationTargetConfigurations = configuration.getConfiguration(new XPathConfigurationPath(SERVICE_TARGET_XPATH)).getConfigurations();
        } catch (ConfigurationException e) {
            LOG.error("Not able to parse ModerationTargets from capability {}", CAPABILITY_NAME);
            throw e;
        }
        // Maps each child configuration to one target, keeping their order. For example, three
        // children yield three targets, and no children yield an empty list. One unreadable child
        // aborts the whole list via the wrapped exception.
        return moderationTargetConfigurations.stream().map(c -> buildModerationTarget(c, capability)).collect(Collectors.toList());
    }

    private UGCModerationServiceTarget buildModerationTarget(Configuration configuration, UGCModerationServiceCapability capability) {
        UGCModerationServiceTarget result = new UGCModerationServiceTarget();
        // A fresh random UUID is drawn for each target, so ids differ between builds even for
        // identical configuration.
        UUID id = UUID.randomUUID();
        result.setId(id.toString());
        result.setUgcModerationServiceCapability(capability);
        try {
            // Both Name and Url are required; the first one that cannot be read ends the method.
            result.setName(configuration.getValue("Name").asString());
            result.setUri(configuration.getValue("Url").asString());
        } catch (ConfigurationException e) {
            LOG.error("Not able to parse Target configuration");
            // Wrapped in an unchecked exception because the stream lambda calling this method
            // cannot throw the checked ConfigurationException. Callers therefore see a
            // RuntimeException for a bad target.
            throw new RuntimeException(e);
        }
        return result;
    }

    @Override
    public List<UGCModerationServiceTarget> getUnderlyingEntities() {
        // Null until buildCapability has completed once on this instance.
        return moderationServiceTargets;
    }

    @Override
    public String getExpandParameter() {
        return EXPAND_PARAMETER;
    }
}
