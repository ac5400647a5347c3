package com.jaldeza.web.client.impl;

import com.jaldeza.web.client.CapabilityProvider;
import com.jaldeza.web.client.ClientException;
import com.jaldeza.web.client.DiscoveryClient;
import com.jaldeza.web.discovery.datalayer.model.Capability;

import java.util.Objects;
import java.util.Optional;
import java.util.Properties;

/**
 * Provider of discovery capabilities, which uses OAuth and token.
 */
public class SecuredCapabilityProvider implements CapabilityProvider {
    private final DiscoveryClient discoveryClient;
    private final OAuthTokenProvider tokenProvider;

    /**
     * Constructor.
     *
     * @param properties Properties from configuration file
     * @throws ClientException If something fails during DiscoveryClient and OAuthTokenProvider initialisation
     */
    public SecuredCapabilityProvider(Properties properties) throws ClientException {
        // Properties are checked here so that a null fails before either client is constructed.
        Objects.requireNonNull(properties, "Configuration properties are required.");
        this.discoveryClient = new DefaultDiscoveryClient(properties);
        // The token provider uses the same properties, so ClientId and ClientSecret must be
        // present alongside the discovery settings.
        this.tokenProvider = new OAuthTokenProvider(properties);
    }

    /**
     * Get capability from discovery service.
     *
     * @param capabilityClazz Capability class to be fetched
     * @param expandParameters Parameters for expand operations
     * @param <T> Type of capability to be fetched
     * @return Found capability, or empty optional
     */
    @Override
    public <T extends Capability> Optional<T> getCapability(Class<T> capabilityClazz, String... expandParameters) {
        // A token is fetched, and renewed if expired, on every call, so each capability request
        // carries a current bearer token.
        return discoveryClient.getCapability(capabilityClazz, Optional.of(tokenProvider.getToken()), expandParameters);
    }

}
