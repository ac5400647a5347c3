/*
 * Models a deployer capability. Besides an id, last update time, URI and owning Environment, it
 * holds a list of DestinationURL entries, a list of extension pairs and an endpoint strategy. The
 * strategy is kept as the enum constant's name in a String field, and the getter turns it back
 * into an EndpointStrategy. The constructor gives both lists an empty value and sets the strategy
 * to DEFAULT. Setters return this for chaining, and identity is the id alone.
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
     * Kept as text holding an EndpointStrategy constant name, such as "DEFAULT" or "MIRROR".
     */
    @EdmProperty
    @ConfigValue
    private String strategy;

    @EdmProperty(name = "URI")
    @ConfigValue
    private String uri;

    @EdmProperty(name = "URIs")
    @UsingConfig
    private List<DestinationURL> uris;

    @EdmNavigationProperty(name = "Environment", nullable = false,
            onDelete = OnDeleteAction.SET_NULL, partner = "DeployerCapability")
    @UsedByConfig(value = "DeployerCapability")
    private Environment environment;

    @EdmProperty(name = "ExtensionProperties",
            type = "Collection(Telmerex.WebDelivery.Platform.DeployerKeyValuePair)")
    @UsingConfig
    @ConfigArea(value = "Deployer")
    private List<KeyValuePair> extensionProperties;


    /**
     * After construction, strategy is "DEFAULT" and both lists are empty. getStrategy, getUris and
     * getExtensionProperties therefore return non-null values until a setter stores null in a
     * list.
     */
    public DeployerCapability() {
        strategy = EndpointStrategy.DEFAULT.name();
        uris = new ArrayList<>();
        extensionProperties = new ArrayList<>();
    }


    @Override
    public String getId() {
        return id;
    }

    public DeployerCapability setId(String id) {
        this.id = id;

        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public DeployerCapability setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;

        return this;
    }

    /**
     * Maps the stored name back with EndpointStrategy.valueOf; a string that names no constant
     * makes valueOf throw IllegalArgumentException.
     */
    public EndpointStrategy getStrategy() {
        return EndpointStrategy.valueOf(strategy);
    }

    /**
     * A null argument is ignored and the previous strategy is kept: after setStrategy(MIRROR) then
     * setStrategy(null), getStrategy still returns MIRROR.
     */
    public DeployerCapability setStrategy(EndpointStrategy strategy) {
        if (strategy != null) {
            this.strategy = strategy.name();
        }

        return this;
    }

    public String getUri() {
        return uri;
    }

    public DeployerCapability setUri(String uri) {
        this.uri = uri;

        return this;
    }

    public List<DestinationURL> getUris() {
        return uris;
    }

    public DeployerCapability setUris(List<DestinationURL> uris) {
        this.uris = uris;

        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public DeployerCapability setEnvironment(Environment environment) {
        this.environment = environment;

        return this;
    }

    public List<KeyValuePair> getExtensionProperties() {
        return extensionProperties;
    }

    public DeployerCapability setExtensionProperties(List<KeyValuePair> extensionProperties) {
        this.extensionProperties = extensionProperties;

        return this;
    }

    /**
     * Equality uses id only; strategy, URIs and extension properties are ignored, and a null id
     * throws NullPointerException.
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
     * Calls toString on extensionProperties directly, so a null list set through
     * setExtensionProperties makes this throw NullPointerException. uris goes through string
     * concatenation instead and prints "null".
     */
    @Override
    public String toString() {
        return "DeployerCapability{" +
                "id='" + id + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", strategy='" + strategy + '\'' +
                ", uri='" + uri + '\'' +
                ", uris='" + uris + '\'' +
                ", ExtensionProperties='" + extensionProperties.toString() + '\'' +
                '}';
    }
}
