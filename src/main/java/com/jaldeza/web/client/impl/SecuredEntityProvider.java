/*
 * Reads discovery entities through a DefaultDiscoveryClient, attaching an OAuth access token to
 * every request. Both the client and the OAuthTokenProvider are built from the same properties in
 * the constructor. Each lookup asks the token provider for a token just before the request, so the
 * provider decides whether a token is reused or renewed.
 */
package com.jaldeza.web.client.impl;

import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.client.ClientException;
import com.jaldeza.web.client.DiscoveryClient;
import com.jaldeza.web.client.EntityProvider;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;

/**
 * Provider of discovery entities, which uses OAuth and token.
 */
public class SecuredEntityProvider implements EntityProvider {
    private final DiscoveryClient discoveryClient;
    /**
     * Source of the access token attached to every request this provider makes.
     */
    private final OAuthTokenProvider tokenProvider;

    /**
     * Constructor.
     *
     * @param properties Properties from configuration file
     * @throws ClientException If something fails during DiscoveryClient and OAuthTokenProvider initialisation
     */
    public SecuredEntityProvider(Properties properties) throws ClientException {
        // Null properties fail at once with a NullPointerException, before either collaborator is
        // built.
        Objects.requireNonNull(properties, "Configuration properties are required.");
        this.discoveryClient = new DefaultDiscoveryClient(properties);
        // Built after the discovery client; a ClientException thrown while building it leaves the
        // provider unconstructed.
        this.tokenProvider = new OAuthTokenProvider(properties);
    }

    @Override
    public <T extends ODataIdAwareEntity> Optional<T> getAwareEntity(Class<T> entityClazz, String... expandParameters) {
        // Optional.of requires getToken to return a non-null token; the token is fetched on every
        // call rather than held here.
        return discoveryClient.getAwareEntity(entityClazz, Optional.of(tokenProvider.getToken()), expandParameters);
    }

    @Override
    public <T extends ODataIdAwareEntity> List<T> getAwareEntities(Class<T> entityClazz, String... expandParameters) {
        // Same token handling as the single-entity lookup, returning every matching entity.
        return discoveryClient.getAwareEntities(entityClazz, Optional.of(tokenProvider.getToken()), expandParameters);
    }
}
