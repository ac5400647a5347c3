/*
 * Collects, in one constant list, the model, function and action classes that the data layer works
 * with, from Environment and its capability types down to the per-service key-value pair types.
 * The list comes from Arrays.asList, so its size is fixed: add and remove throw
 * UnsupportedOperationException, and readers see the classes in the order they are written below.
 * The class has no other state or behaviour, so registering a new model class means appending it
 * to this list.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.web.discovery.datalayer.model.actions.ResetServiceAction;
import com.jaldeza.web.discovery.datalayer.model.actions.ResetServiceActionImport;
import com.jaldeza.web.discovery.datalayer.model.actions.SetExtensionProperty;
import com.jaldeza.web.discovery.datalayer.model.functions.GetBuildVersionFunction;
import com.jaldeza.web.discovery.datalayer.model.functions.GetBuildVersionFunctionImport;
import com.jaldeza.web.discovery.datalayer.model.functions.GetExtensionPropertyForHostFunction;

import java.util.Arrays;
import java.util.List;

/**
 * Registry of OData entities which can be accessed by dataprovider.
 */
public class EntitiesRegistry {

    /**
     * Private so the class is never instantiated; everything it offers is reached through the
     * static ALL_EDM_ENTITIES list.
     */
    private EntitiesRegistry() {
    }

    /**
     * Get list of model classes which can be accessed by data layers.
     */
    public static final List<Class<?>> ALL_EDM_ENTITIES = Arrays.asList(
            ConfigurationItem.class,
            ConfigurationValue.class,
            Environment.class,
            PreviewWebServiceCapability.class,
            ContentServiceCapability.class,
            DestinationURL.class,
            DeployerCapability.class,
            WebCapability.class,
            AudienceManagerCapability.class,
            AudienceManagerSynchronizationCapability.class,
            SmartTargetManagementCapability.class,
            SmartTargetQueryCapability.class,
            ContextServiceCapability.class,
            ContextualImageDeliveryCapability.class,
            UGCCommunityServiceCapability.class,
            UGCModerationServiceCapability.class,
            WebApplication.class,
            PublicationMapping.class,
            BaseURL.class,
            KeyValuePair.class,
            AudienceManagerSynchronizationTarget.class,
            AudienceManagerTarget.class,
            UGCCommunityServiceTarget.class,
            UGCModerationServiceTarget.class,
            GetExtensionPropertyForHostFunction.class,
            GetBuildVersionFunction.class,
            GetBuildVersionFunctionImport.class,
            SetExtensionProperty.class,
            ResetServiceAction.class,
            ResetServiceActionImport.class,
            TokenServiceCapability.class,
            ContentKeyValuePair.class,
            DeployerKeyValuePair.class,
            PreviewWebKeyValuePair.class,
            WebKeyValuePair.class
    );
}
