/*
 * Fetches entities and capabilities from the discovery service over OData and returns them as
 * typed lists or as a single optional value. The single-value methods call the list methods, which
 * all go through loadFromEndpointUrl and then doClientOperation. Each request builds a fresh
 * client configuration from the stored properties: service URI, optional timeout, the registered
 * entity class names and an optional bearer token. The ContentVersionManager is created once in
 * the constructor, and its compatibility check runs before every query, so an incompatible service
 * makes every call fail before any entity is fetched.
 */
package com.jaldeza.web.client.impl;

import com.jaldeza.odata.client.BasicODataClientQuery;
import com.jaldeza.odata.client.ClientPropertiesBuilder;
import com.jaldeza.odata.client.ODataClientFactoryImpl;
import com.jaldeza.odata.client.ODataV4ClientComponentsProvider;
import com.jaldeza.odata.client.URLConnectionRequestPropertiesBuilder;
import com.jaldeza.odata.client.api.ODataClient;
import com.jaldeza.odata.client.api.ODataClientComponentsProvider;
import com.jaldeza.odata.client.api.ODataClientFactory;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.odata.client.property.PropertyUtils;
import com.jaldeza.web.client.DiscoveryClient;
import com.jaldeza.web.client.configuration.CacheSecurityAwareClientPropertiesBuilder;
import com.jaldeza.web.client.impl.util.ClientsUtil;
import com.jaldeza.web.client.versions.ContentVersionManager;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.EntitiesRegistry;
import com.jaldeza.web.discovery.datalayer.model.TokenServiceCapability;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default SDL Web Discovery Service rest client implementation.
 */
public class DefaultDiscoveryClient implements DiscoveryClient {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultDiscoveryClient.class);

    /**
     * Fully qualified names of every class in EntitiesRegistry.ALL_EDM_ENTITIES, computed once and
     * handed to each components provider built in loadFromEndpointUrl.
     */
    private static final List<String> EDM_ENTITY_CLASSES = EntitiesRegistry
            .ALL_EDM_ENTITIES.stream()
            .map(Class::getName)
            .collect(Collectors.toList());

    private Properties properties;
    private final ODataClientFactory clientFactory = new ODataClientFactoryImpl();
    private final ContentVersionManager versionManager;

    /**
     * Fails fast with NullPointerException when the properties or their "ServiceUri" entry are
     * missing, so later reads of that key in this class can expect a value.
     */
    public DefaultDiscoveryClient(Properties properties) {
        Objects.requireNonNull(properties, "Configuration properties are required!");
        String discoveryService = PropertyUtils.getStringProperty(properties,
                "ServiceUri");

        Objects.requireNonNull(discoveryService, "Discovery service URI is required");
        this.properties = properties;
        versionManager = new ContentVersionManager(discoveryService, properties);
    }

    @Override
    public Optional<TokenServiceCapability> getTokenServiceCapability() {
        // Delegates to a getCapability overload that takes only the class, with no token or expand
        // parameters in this call.
        return getCapability(TokenServiceCapability.class);
    }

    @Override
    public <T extends Capability> Optional<T> getCapability(Class<T> capabilityClazz,
                                                            Optional<String> oAuthToken,
                                                            String ...expandParameters) {
        Objects.requireNonNull(capabilityClazz, "Capability clazz is required!");
        List<T> capabilities = getCapabilities(capabilityClazz, oAuthToken, expandParameters);
        // Zero matches are only logged; the empty Optional returned below is how callers see the
        // miss.
        if (capabilities.size() == 0) {
            LOG.info("Capability: {} not found.", capabilityClazz);
        } else if (capabilities.size() > 1) {
            LOG.warn("More than one '{}' found.", capabilityClazz);
        }
        // When several capabilities match, the first in the service's list is returned and the
        // rest are dropped after the warning.
        return capabilities.stream()
                .findFirst();
    }

    @Override
    public <T extends ODataIdAwareEntity> Optional<T> getAwareEntity(Class<T> entityClazz,
                                                                     Optional<String> oAuthToken,
                                                                     String ...expandParameters) {
        Objects.requireNonNull(entityClazz, "ODataIdAwareEntity clazz is required!");
        List<T> entities = getAwareEntities(entityClazz, oAuthToken, expandParameters);
        // Unlike getCapability, a missing entity is logged at warn level; with several matches the
        // first one wins.
        if (entities.size() == 0) {
            LOG.warn("ODataIdAwareEntity: {} not found.", entityClazz);
        } else if (entities.size() > 1) {
            LOG.warn("More then one {} found.", entityClazz);
        }
        return entities.stream()
                .findFirst();
    }

    @Override
    public <T extends ODataIdAwareEntity> List<T> getAwareEntities(Class<T> entityClazz,
                                                                   Optional<String> oAuthToken,
                                                                   String ...expandParameters) {
        Objects.requireNonNull(entityClazz, "Entity clazz is required!");
        LOG.trace("Trying to resolve: {}", entityClazz);
        return loadFromEndpointUrl(entityClazz, oAuthToken, expandParameters);
    }

    @Override
    public <T extends Capability> List<T> getCapabilities(Class<T> capabilityClazz,
                                                          Optional<String> oAuthToken,
                                                          String ...expandParameters) {
        Objects.requireNonNull(capabilityClazz, "Capability clazz is required!");
        LOG.trace("Trying to resolve: {}", capabilityClazz);
        return loadFromEndpointUrl(capabilityClazz, oAuthToken, expandParameters);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> loadFromEndpointUrl(Class<T> entityClazz,
                                            Optional<String> oAuthToken,
                                            String ...expandParameters) {

        // The URI is read again from the properties on every call and passed through
        // makeEndWithoutSlash before it is used as the client's service URI.
        String discoveryServiceUrl = ClientsUtil.makeEndWithoutSlash(
                PropertyUtils.getStringProperty(properties, "ServiceUri"));
        LOG.trace("Preparing to send request to: {}", discoveryServiceUrl);

        final ClientPropertiesBuilder clientProperties = new CacheSecurityAwareClientPropertiesBuilder()
                .withServiceUri(discoveryServiceUrl);
        // The timeout is applied only when the property is present; otherwise the builder's own
        // setting is kept.
        final Integer timeout = PropertyUtils.getIntegerProperty(properties, "ConnectionTimeout");
        if (timeout != null) {
            clientProperties.withClientTimeout(timeout);
        }
        final ODataV4ClientComponentsProvider oDataV4ClientComponentsProvider = new ODataV4ClientComponentsProvider(EDM_ENTITY_CLASSES, clientProperties.build());
        final Map<String, String> requestProperties;
        // With a token, the request carries the header map built by withAccessToken; without one,
        // an empty immutable map is sent and the request goes out with no access token.
        if (oAuthToken.isPresent()) {
            requestProperties = new URLConnectionRequestPropertiesBuilder().withAccessToken(oAuthToken.get()).build();
        } else {
            requestProperties = Collections.emptyMap();
        }
        return doClientOperation(requestProperties, oDataV4ClientComponentsProvider, entityClazz, expandParameters);
    }

    private <T> List<T> doClientOperation(Map<String, String> requestProperties, ODataClientComponentsProvider clientComponentsProvider, Class<T> entityClazz, String ...expandParameters) {
        // The version check runs before any client is created, so an incompatible service raises
        // ODataClientRuntimeException naming the reported service version instead of returning
        // data.
        if (!versionManager.isCompatible()) {
            LOG.debug("Discovery Client doesn't support Discovery Service {}", versionManager.getServiceVersion());
            throw new ODataClientRuntimeException("Unsupported version: " + versionManager.getServiceVersion());
        }
        final ODataClient oDataClient = clientFactory.create(clientComponentsProvider);
        BasicODataClientQuery.Builder queryBuilder = new BasicODataClientQuery.Builder()
                .withEntityType(entityClazz);
        queryBuilder = addExpandParameters(queryBuilder, expandParameters);

        final ODataClientQuery oDataClientQuery = queryBuilder.build();
        // Each returned object is cast to entityClazz, so a result of another type throws
        // ClassCastException here rather than being skipped.
        return oDataClient.getEntities(requestProperties, oDataClientQuery).stream()
                .map(entityClazz::cast).collect(Collectors.toList());
    }

    private BasicODataClientQuery.Builder addExpandParameters(BasicODataClientQuery.Builder queryBuilder,
                                                              String... expandParameters) {
        // Null or empty expand parameters leave the query untouched. Otherwise each value is
        // trimmed and added in order: for example {" Foo ", "Bar"} calls
        // withExpandParameters("Foo"), then withExpandParameters("Bar").
        if(expandParameters != null && expandParameters.length > 0) {
            // The builder returned by withExpandParameters is ignored, and the same queryBuilder
            // instance goes back to the caller.
            Arrays.asList(expandParameters).stream().forEach(s -> queryBuilder.withExpandParameters(s.trim()));
        }
        return queryBuilder;
    }

    @Override
    public String getServiceUrl() {
        // Returns the raw property value, without the trailing-slash handling that requests apply.
        return PropertyUtils.getStringProperty(properties, "ServiceUri");
    }
}
