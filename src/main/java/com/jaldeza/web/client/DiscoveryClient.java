/*
 * Declares the client contract for the Discovery Service, which returns capabilities and OData
 * entities, singly or as lists. Every abstract lookup takes the access token as an Optional and
 * accepts optional expand parameters. The token-free default overload shows that an empty Optional
 * is how a caller asks for a lookup without an access token.
 */
package com.jaldeza.web.client;

import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.TokenServiceCapability;

import java.util.List;
import java.util.Optional;

/**
 * Client of the Discovery Service.
 */
public interface DiscoveryClient {

    /**
     * Get the token service capability, without access token.
     *
     * @return the capability, or empty optional
     */
    Optional<TokenServiceCapability> getTokenServiceCapability();

    /**
     * Get the first capability of the given class, without access token.
     *
     * @param capabilityClazz  Capability class to be fetched
     * @param expandParameters Parameters for expand operations
     * @param <T>              Type of capability
     * @return Found capability, or empty optional
     */
    default <T extends Capability> Optional<T> getCapability(Class<T> capabilityClazz, String... expandParameters) {
        // Forwards to the token-aware overload with an empty token and the same expand parameters,
        // so implementations only write the three-argument variant.
        return getCapability(capabilityClazz, Optional.empty(), expandParameters);
    }

    <T extends Capability> Optional<T> getCapability(Class<T> capabilityClazz, Optional<String> oAuthToken,
                                                     String... expandParameters);

    <T extends ODataIdAwareEntity> Optional<T> getAwareEntity(Class<T> entityClazz, Optional<String> oAuthToken,
                                                              String... expandParameters);

    <T extends ODataIdAwareEntity> List<T> getAwareEntities(Class<T> entityClazz, Optional<String> oAuthToken,
                                                            String... expandParameters);

    <T extends Capability> List<T> getCapabilities(Class<T> capabilityClazz, Optional<String> oAuthToken,
                                                   String... expandParameters);

    /**
     * @return the configured discovery service URI
     */
    String getServiceUrl();
}
