/*
 * Reads discovery entities through a DefaultDiscoveryClient built from the configuration
 * properties. No access token is ever sent: both lookups pass an empty Optional and forward the
 * class and expand parameters unchanged.
 */
package com.jaldeza.web.client.impl;

import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.client.DiscoveryClient;
import com.jaldeza.web.client.EntityProvider;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;

/**
 * Provider of discovery entities, without OAuth token.
 */
public class DefaultEntityProvider implements EntityProvider {
    /**
     * One client per provider, created in the constructor and reused for every lookup.
     */
    private final DiscoveryClient discoveryClient;

    /**
     * Constructor.
     *
     * @param properties Properties from configuration file
     */
    public DefaultEntityProvider(Properties properties) {
        // Null properties fail at once with a NullPointerException carrying this message, before
        // any client is created.
        Objects.requireNonNull(properties, "Configuration properties are required.");
        this.discoveryClient = new DefaultDiscoveryClient(properties);
    }

    @Override
    public <T extends ODataIdAwareEntity> Optional<T> getAwareEntity(Class<T> entityClazz, String... expandParameters) {
        return discoveryClient.getAwareEntity(entityClazz, Optional.empty(), expandParameters);
    }

    @Override
    public <T extends ODataIdAwareEntity> List<T> getAwareEntities(Class<T> entityClazz, String... expandParameters) {
        return discoveryClient.getAwareEntities(entityClazz, Optional.empty(), expandParameters);
    }
}
