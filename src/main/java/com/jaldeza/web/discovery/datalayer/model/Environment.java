/*
 * Models the environment entity, declared as an EDM singleton keyed by id, which links to up to
 * thirteen service capability entities through navigation properties. Every capability link is
 * declared nullable, so any of them may be absent, and each declares cascade on delete, while the
 * capability classes point back through a property named Environment that declares SET_NULL.
 * Setters return this so an environment can be built in one chain. Equality and hashing depend on
 * id alone.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.annotations.EdmSingleton;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;
import com.jaldeza.web.discovery.datalayer.annotations.UsingConfig;

/**
 * Model class for Environment entity and it holds references (EDM OData navigation properties) to different Entities.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmSingleton
@ConfigItem(area = "Environment")
public class Environment implements ODataIdAwareEntity {

    /**
     * Key named by the class-level key attribute and declared non-nullable; equals calls id.equals
     * directly, so id must be set before instances are compared.
     */
    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    /**
     * Exposed under the EDM name Name and declared non-nullable; it plays no part in equals or
     * hashCode.
     */
    @EdmProperty(name = "Name", nullable = false)
    @ConfigValue
    private String name;

    @EdmNavigationProperty(name = "PreviewWebServiceCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private PreviewWebServiceCapability previewWebServiceCapability;

    @EdmNavigationProperty(name = "ContentServiceCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private ContentServiceCapability contentServiceCapability;

    @EdmNavigationProperty(name = "DeployerCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private DeployerCapability deployerCapability;

    @EdmNavigationProperty(name = "WebCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private WebCapability webCapability;

    @EdmNavigationProperty(name = "AudienceManagerCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private AudienceManagerCapability audienceManagerCapability;

    @EdmNavigationProperty(name = "AudienceManagerSynchronizationCapability", nullable = true,
            onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private AudienceManagerSynchronizationCapability audienceManagerSynchronizationCapability;

    /**
     * PreviewWebServiceCapability, SmartTargetManagementCapability and SmartTargetQueryCapability
     * each name their Environment property's partner after the matching property here, as with
     * SmartTargetManagementCapability on this link.
     */
    @EdmNavigationProperty(name = "SmartTargetManagementCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private SmartTargetManagementCapability smartTargetManagementCapability;

    @EdmNavigationProperty(name = "SmartTargetQueryCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private SmartTargetQueryCapability smartTargetQueryCapability;

    @EdmNavigationProperty(name = "ContextServiceCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private ContextServiceCapability contextServiceCapability;

    @EdmNavigationProperty(name = "ContextualImageDeliveryCapability", nullable = true,
            onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private ContextualImageDeliveryCapability contextualImageDeliveryCapability;

    @EdmNavigationProperty(name = "UGCCommunityServiceCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private UGCCommunityServiceCapability ugcCommunityServiceCapability;

    @EdmNavigationProperty(name = "UGCModerationServiceCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private UGCModerationServiceCapability ugcModerationServiceCapability;

    @EdmNavigationProperty(name = "TokenServiceCapability", nullable = true, onDelete = OnDeleteAction.CASCADE)
    @UsingConfig
    private TokenServiceCapability tokenServiceCapability;

    /**
     * Satisfies ODataIdAwareEntity by returning the key field unchanged.
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * Returns this so calls chain; for example, new Environment().setId("env1").setName("Staging")
     * yields one instance with both fields set.
     */
    public Environment setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Environment setName(String name) {
        this.name = name;
        return this;
    }

    public PreviewWebServiceCapability getPreviewWebServiceCapability() {
        return previewWebServiceCapability;
    }

    /**
     * Only replaces this reference and does not set the capability's environment back-link, so
     * callers that need both ends consistent must set each side themselves; the other capability
     * setters behave the same way.
     */
    public Environment setPreviewWebServiceCapability(PreviewWebServiceCapability previewWebServiceCapability) {
        this.previewWebServiceCapability = previewWebServiceCapability;
        return this;
    }

    public ContentServiceCapability getContentServiceCapability() {
        return contentServiceCapability;
    }

    public Environment setContentServiceCapability(ContentServiceCapability contentServiceCapability) {
        this.contentServiceCapability = contentServiceCapability;
        return this;
    }

    public DeployerCapability getDeployerCapability() {
        return deployerCapability;
    }

    public Environment setDeployerCapability(DeployerCapability deployerCapability) {
        this.deployerCapability = deployerCapability;
        return this;
    }

    public WebCapability getWebCapability() {
        return webCapability;
    }

    public Environment setWebCapability(WebCapability webCapability) {
        this.webCapability = webCapability;
        return this;
    }

    public AudienceManagerCapability getAudienceManagerCapability() {
        return audienceManagerCapability;
    }

    public Environment setAudienceManagerCapability(AudienceManagerCapability audienceManagerCapability) {
        this.audienceManagerCapability = audienceManagerCapability;
        return this;
    }

    public AudienceManagerSynchronizationCapability getAudienceManagerSynchronizationCapability() {
        return audienceManagerSynchronizationCapability;
    }

    public Environment setAudienceManagerSynchronizationCapability(
            AudienceManagerSynchronizationCapability audienceManagerSynchronizationCapability) {
        this.audienceManagerSynchronizationCapability = audienceManagerSynchronizationCapability;
        return this;
    }

    public SmartTargetManagementCapability getSmartTargetManagementCapability() {
        return smartTargetManagementCapability;
    }

    public Environment setSmartTargetManagementCapability(SmartTargetManagementCapability
                                                                  smartTargetManagementCapability) {
        this.smartTargetManagementCapability = smartTargetManagementCapability;
        return this;
    }

    public SmartTargetQueryCapability getSmartTargetQueryCapability() {
        return smartTargetQueryCapability;
    }

    public Environment setSmartTargetQueryCapability(SmartTargetQueryCapability smartTargetQueryCapability) {
        this.smartTargetQueryCapability = smartTargetQueryCapability;
        return this;
    }

    public ContextServiceCapability getContextServiceCapability() {
        return contextServiceCapability;
    }

    public Environment setContextServiceCapability(ContextServiceCapability contextServiceCapability) {
        this.contextServiceCapability = contextServiceCapability;
        return this;
    }

    public ContextualImageDeliveryCapability getContextualImageDeliveryCapability() {
        return contextualImageDeliveryCapability;
    }

    public Environment setContextualImageDeliveryCapability(ContextualImageDeliveryCapability
                                                                    contextualImageDeliveryCapability) {
        this.contextualImageDeliveryCapability = contextualImageDeliveryCapability;
        return this;
    }

    public UGCCommunityServiceCapability getUgcCommunityServiceCapability() {
        return ugcCommunityServiceCapability;
    }

    public Environment setUgcCommunityServiceCapability(UGCCommunityServiceCapability
                                                                ugcCommunityServiceCapability) {
        this.ugcCommunityServiceCapability = ugcCommunityServiceCapability;
        return this;
    }

    public UGCModerationServiceCapability getUgcModerationServiceCapability() {
        return ugcModerationServiceCapability;
    }

    public Environment setUgcModerationServiceCapability(UGCModerationServiceCapability
                                                                 ugcModerationServiceCapability) {
        this.ugcModerationServiceCapability = ugcModerationServiceCapability;
        return this;
    }

    public TokenServiceCapability getTokenServiceCapability() {
        return tokenServiceCapability;
    }

    public Environment setTokenServiceCapability(TokenServiceCapability tokenServiceCapability) {
        this.tokenServiceCapability = tokenServiceCapability;
        return this;
    }

    /**
     * Two objects are equal only when they have exactly the same class and the same id. An
     * Environment with id "env1" and name "A" equals one with id "env1" and name "B". A subclass
     * instance never equals a plain Environment, because getClass() is compared rather than
     * instanceof.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Environment that = (Environment) o;
        return id.equals(that.id);
    }

    /**
     * Hashes only id, so it stays consistent with equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Prints each capability through that capability's own toString. PreviewWebServiceCapability
     * and both smart target capabilities print no environment field, so printing them does not
     * loop back into this method.
     */
    @Override
    public String toString() {
        return "Environment{"
                + "id='" + id + '\''
                + ", name='" + name + '\''
                + ", previewWebServiceCapability=" + previewWebServiceCapability
                + ", contentServiceCapability=" + contentServiceCapability
                + ", deployerCapability=" + deployerCapability
                + ", webCapability=" + webCapability
                + ", audienceManagerCapability=" + audienceManagerCapability
                + ", audienceManagerSynchronizationCapability=" + audienceManagerSynchronizationCapability
                + ", smartTargetManagementCapability=" + smartTargetManagementCapability
                + ", smartTargetQueryCapability=" + smartTargetQueryCapability
                + ", contextServiceCapability=" + contextServiceCapability
                + ", contextualImageDeliveryCapability=" + contextualImageDeliveryCapability
                + ", ugcCommunityServiceCapability=" + ugcCommunityServiceCapability
                + ", ugcModerationServiceCapability=" + ugcModerationServiceCapability
                + ", tokenServiceCapability=" + tokenServiceCapability
                + '}';
    }
}
