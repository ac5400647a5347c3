package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.jaldeza.web.discovery.datalayer.model.WebCapability;

/**
 * Capability builder for WebCapability, has also methods for linking to child WebApplication entities
 */
public class WebCapabilityBuilder extends AbstractCapabilityBuilder implements ExistingRelationKeeper {

    private static final String CAPABILITY_NAME = "WebCapability";
    private static final String DEFAULT_ID = "DefaultWeb";

    /**
     * Expand parameter name for the linked WebApplications relation.
     */
    private static final String EXPAND_PARAMETER = "WebApplications";
    /**
     * Field name used for that relation. It must match the field name on the capability model,
     * written in lower camel case unlike the expand parameter.
     */
    private static final String EXPAND_FIELD_NAME = "webApplications";

    public WebCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }
    /**
     * This method takes configuration of capability and the environment,
     * then builds WebCapability entity with its extension properties
     *
     * @param configuration Configuration representing capability
     * @param environment   some default environment
     * @return Prepared WebCapability element
     * @throws ConfigurationException is case of not able to parse configuration
     */
    @Override
    public Capability buildCapability(Configuration configuration, Environment environment) throws
            ConfigurationException {
        // No URI is set here; only extension properties are taken from the configuration.
        WebCapability result = new WebCapability();
        result.setId(DEFAULT_ID);
        result.setEnvironment(environment);

        // A ConfigurationException from reading the extension properties propagates to the caller
        // unchanged.
        result.setExtensionProperties(getExtensionProperties(configuration));
        return result;
    }


    @Override
    public String getExpandParameter() {
        return EXPAND_PARAMETER;
    }

    @Override
    public String getFieldName() {
        return EXPAND_FIELD_NAME;
    }
}
