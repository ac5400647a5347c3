/*
 * Builds the UGC community service capability and its community targets. buildCapability creates
 * the capability with a constant id and the given environment. It then turns each child of the
 * Targets element named CommunityTargets into a target that points back to that capability. The
 * list is kept in a field that getUnderlyingEntities returns, so that call gives null before the
 * first build and the latest build's targets afterwards. getExpandParameter returns the fixed
 * expand name paired with these targets.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.XPathConfigurationPath;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.jaldeza.web.discovery.datalayer.model.UGCCommunityServiceCapability;
import com.jaldeza.web.discovery.datalayer.model.UGCCommunityServiceTarget;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Capability builder for UGCCommunityServiceCapability, has also builders of UGCCommunityServiceTarget entities
 */
public class UGCCommunityServiceCapabilityBuilder extends AbstractCapabilityBuilder implements
        ExtendedCapabilityBuilder {

    private static final Logger LOG = LoggerFactory.getLogger(UGCCommunityServiceCapabilityBuilder.class);
    private static final String CAPABILITY_NAME = "UGCCommunityServiceCapability";
    private static final String DEFAULT_ID = "DefaultUGCCommunityService";
    /**
     * XPath relative to the capability configuration: it selects the Targets element whose Name
     * attribute is CommunityTargets. Each child of that element describes one target.
     */
    private static final String SERVICE_TARGET_XPATH = "Targets[@Name='CommunityTargets']";
    private static final String EXPAND_PARAMETER = "UGCCommunityServiceTargets";

    /**
     * Replaced by each successful build. It is shared state, so one builder instance only holds
     * the targets of its last build.
     */
    private List<UGCCommunityServiceTarget> communityServiceTargets;

    public UGCCommunityServiceCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    /**
     * This method takes configuration of capability and the environment,
     * then builds UGCCommunityServiceCapability entity and additional UGCCommunityServiceTarget entities,
     * which are kept as underlying entities of this builder
     *
     * @param configuration Configuration representing capability
     * @param environment   some default environment
     * @return Prepared UGCCommunityServiceCapability element
     * @throws ConfigurationException is case of not able to parse configuration
     */
    @Override
    public Capability buildCapability(Configuration configuration, Environment environment) throws
            ConfigurationException {
        UGCCommunityServiceCapability result = new UGCCommunityServiceCapability();
        result.setId(DEFAULT_ID);
        result.setEnvironment(environment);
        // Targets are built after the id and environment are set, and each one gets this same
        // capability object as its back-reference.
        this.communityServiceTargets = buildCommunityTargets(configuration, result);
        return result;
    }

    private List<UGCCommunityServiceTarget> buildCommunityTargets(Configuration configuration,
                                                UGCCommunityServiceCapability capability) throws ConfigurationException {
        List<Configuration> communityTargetConfigurations;
        try {
            // A missing or unreadable Targets element is logged and rethrown as the checked
            // exception. The field then keeps its previous value, because the assignment in
            // buildCapability never runs.
            communityTargetConfigurations = configuration.getConfiguration(new XPathConfigurationPath(SERVICE_TARGET_XPATH)).getConfigurations();
        } catch (ConfigurationException e) {
            LOG.error("Not able to parse CommunityTargets from capability {}", CAPABILITY_NAME);
            throw e;
        }
        // Builds one target per child configuration, in order. For example, two children with Name
        // and Url give a list of two targets, while an empty Targets element gives an empty list.
        // The first child that fails stops the stream with a RuntimeException.
        return communityTargetConfigurations.stream().map(c -> buildCommunityTarget(c, capability)).collect(Collectors.toList());
    }

    private UGCCommunityServiceTarget buildCommunityTarget(Configuration configuration, UGCCommunityServiceCapability capability) {
        UGCCommunityServiceTarget result = new UGCCommunityServiceTarget();
        // A random UUID is drawn per target, so rebuilding from the same configuration gives
        // targets with new ids.
        UUID id = UUID.randomUUID();
        result.setId(id.toString());
        result.setUgcCommunityServiceCapability(capability);
        try {
            result.setName(configuration.getValue("Name").asString());
            result.setUri(configuration.getValue("Url").asString());
        } catch (ConfigurationException e) {
            LOG.error("Not able to parse Target configuration");
            // The checked exception is wrapped because this method runs inside a stream lambda,
            // which cannot throw it. A bad target therefore reaches the caller of buildCapability
            // as a RuntimeException.
            throw new RuntimeException(e);
        }
        return result;
    }

    @Override
    public List<UGCCommunityServiceTarget> getUnderlyingEntities() {
        // Returns null if buildCapability has not yet completed on this instance.
        return communityServiceTargets;
    }

    @Override
    public String getExpandParameter() {
        return EXPAND_PARAMETER;
    }
}
