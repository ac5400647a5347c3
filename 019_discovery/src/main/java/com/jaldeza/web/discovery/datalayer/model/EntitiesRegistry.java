/*
 * Holds a single constant list naming the model classes. It covers entity and capability types,
 * complex types such as DestinationURL and the KeyValuePair subclasses, and the function and
 * action classes. Nothing else is declared, and the private constructor keeps the class from being
 * instantiated.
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

public class EntitiesRegistry {

    private EntitiesRegistry() {
    }

    /**
     * Built with Arrays.asList, so it has a fixed size: add and remove throw
     * UnsupportedOperationException, while set can still replace an entry. The list returns
     * entries in the order written here. Entries are class literals, so a missing or renamed class
     * fails at compile time rather than at run time.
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
            IQIndexCapability.class,
            IQQueryCapability.class,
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
            WebKeyValuePair.class);

}
