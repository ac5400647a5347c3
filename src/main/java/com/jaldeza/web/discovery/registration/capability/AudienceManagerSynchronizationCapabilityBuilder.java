/*
 * Builds a bare synchronization capability that holds only a fixed id and the given environment.
 * Through ExistingRelationKeeper it reports the relation name used in expand queries and the
 * entity field that holds the related targets. No target entities are created here; those two
 * names are what a caller needs to find the targets already related to this capability.
 */
package com.jaldeza.web.discovery.registration.capability;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.web.discovery.datalayer.model.AudienceManagerSynchronizationCapability;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;

public class AudienceManagerSynchronizationCapabilityBuilder extends AbstractCapabilityBuilder implements ExistingRelationKeeper {

    private static final String CAPABILITY_NAME = "AudienceManagerSynchronizationCapability";
    private static final String DEFAULT_ID = "DefaultAudienceManagerSynchronization";
    private static final String EXPAND_PARAMETER = "AudienceManagerSynchronizationTargets";
    /**
     * Differs from EXPAND_PARAMETER only in the case of its first letter: one names the relation
     * in the query, the other the field on the entity.
     */
    private static final String EXPAND_FIELD_NAME = "audienceManagerSynchronizationTargets";

    public AudienceManagerSynchronizationCapabilityBuilder() {
        setCapabilityName(CAPABILITY_NAME);
    }

    @Override
    public Capability buildCapability(Configuration configuration, Environment environment) throws ConfigurationException {
        AudienceManagerSynchronizationCapability capability = new AudienceManagerSynchronizationCapability();
        capability.setId(DEFAULT_ID);
        capability.setEnvironment(environment);
        
        return capability;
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
