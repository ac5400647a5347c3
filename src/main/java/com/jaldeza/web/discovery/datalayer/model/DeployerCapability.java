/*
 * An OData entity, implementing Capability and marked as a Deployer config item, that describes
 * one deployer endpoint: an id, an optional last-update time, a single URI, a list of
 * DestinationURL entries, an endpoint strategy, a required Environment link and deployer extension
 * key-value pairs. The strategy is kept as the enum constant's name and converted back on every
 * read. Only id decides equality, and each setter returns this for chaining.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigArea;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;
import com.jaldeza.web.discovery.datalayer.annotations.UsedByConfig;
import com.jaldeza.web.discovery.datalayer.annotations.UsingConfig;

import java.util.ArrayList;
import java.util.List;

@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "DeployerCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "Deployer")
public class DeployerCapability implements Capability {

    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    @EdmProperty(name = "LastUpdateTime")
    @ConfigValue
    private Long lastUpdateTime;

    /**
     * The strategy is stored as the name of an EndpointStrategy constant, starting at DEFAULT.
     * getStrategy converts it back with valueOf, which throws IllegalArgumentException for any
     * string that is not a constant name.
     */
    @EdmProperty
    @ConfigValue
    private String strategy = EndpointStrategy.DEFAULT.name();

    @EdmProperty(name = "URI")
    @ConfigValue
    private String uri;

    /**
     * The list starts empty and holds DestinationURL complex values, each a required uri with an
     * optional name, alongside the single uri field above.
     */
    @EdmProperty(name = "URIs")
    @UsingConfig
    private List<DestinationURL> uris = new ArrayList<>();

    @EdmNavigationProperty(name = "Environment",
            nullable = false,
            onDelete = OnDeleteAction.SET_NULL,
            partner = "DeployerCapability")
    @UsedByConfig("DeployerCapability")
    private Environment environment;

    /**
     * The EDM type is declared as a collection of DeployerKeyValuePair, while the Java elements
     * are KeyValuePair. The list starts empty.
     */
    @EdmProperty(
            name = "ExtensionProperties",
            type = "Collection(Telmerex.WebDelivery.Platform.DeployerKeyValuePair)")
    @UsingConfig
    @ConfigArea("Deployer")
    private List<KeyValuePair> extensionProperties = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    public DeployerCapability setId(String newId) {
        this.id = newId;
        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public DeployerCapability setLastUpdateTime(Long newLastUpdateTime) {
        this.lastUpdateTime = newLastUpdateTime;
        return this;
    }

    /**
     * The stored name is converted on every call. With the initial value this returns
     * EndpointStrategy.DEFAULT.
     */
    public EndpointStrategy getStrategy() {
        return EndpointStrategy.valueOf(strategy);
    }

    /**
     * A null argument is ignored and leaves the current strategy in place. For example, on a fresh
     * object setStrategy(null) followed by getStrategy() still yields DEFAULT.
     */
    public DeployerCapability setStrategy(EndpointStrategy newStrategy) {
        if (newStrategy != null) {
            this.strategy = newStrategy.name();
        }
        return this;
    }

    public String getUri() {
        return uri;
    }

    public DeployerCapability setUri(String newUri) {
        this.uri = newUri;
        return this;
    }

    /**
     * This returns the live list, so changes made through it affect this capability.
     */
    public List<DestinationURL> getUris() {
        return uris;
    }

    public DeployerCapability setUris(List<DestinationURL> newUris) {
        this.uris = newUris;
        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public DeployerCapability setEnvironment(Environment newEnvironment) {
        this.environment = newEnvironment;
        return this;
    }

    public List<KeyValuePair> getExtensionProperties() {
        return extensionProperties;
    }

    public DeployerCapability setExtensionProperties(List<KeyValuePair> newExtensionProperties) {
        this.extensionProperties = newExtensionProperties;
        return this;
    }

    /**
     * Only id is compared, under an exact class match. This instance's id must be set before
     * equals or hashCode is called.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DeployerCapability that = (DeployerCapability) o;

        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * The uris list is printed through each DestinationURL's toString. extensionProperties must be
     * non-null here because its toString is called directly.
     */
    @Override
    public String toString() {
        return "DeployerCapability{"
                + "id='" + id + '\''
                + ", lastUpdateTime=" + lastUpdateTime
                + ", strategy='" + strategy + '\''
                + ", uri='" + uri + '\''
                + ", uris='" + uris + '\''
                + ", ExtensionProperties='" + extensionProperties.toString() + '\''
                + '}';
    }
}
