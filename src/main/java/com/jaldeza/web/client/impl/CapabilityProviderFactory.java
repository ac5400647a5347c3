/*
 * Chooses a CapabilityProvider from the secured and cached flags. Secured without caching is the
 * only case that uses SecuredCapabilityProvider directly. The other three combinations get an
 * EntityProvider from EntityProviderFactory and wrap it in an anonymous adapter that returns the
 * first matching entity as the capability.
 */
package com.jaldeza.web.client.impl;

import com.jaldeza.web.client.CapabilityProvider;
import com.jaldeza.web.client.ClientException;
import com.jaldeza.web.client.EntityProvider;
import com.jaldeza.web.discovery.datalayer.model.Capability;

import java.util.Optional;
import java.util.Properties;

/**
 * Static factory choosing among the combinations of OAuth security and caching around the capability
 * providers.
 */
public class CapabilityProviderFactory {

    /**
     * Private so the class is used only through its static method.
     */
    private CapabilityProviderFactory() {
    }

    /**
     * Build capability provider using passed parameters. A secured non-caching provider is the
     * {@link SecuredCapabilityProvider}; the others read capabilities through the matching entity provider of
     * {@link EntityProviderFactory}.
     *
     * @param secured true if secured version wanted
     * @param cached true if cached version wanted
     * @param properties properties to initialize oauth client
     * @return capability provider
     * @throws ClientException when properties are incorrect
     */
    public static CapabilityProvider getCapabilityProvider(boolean secured, boolean cached, Properties properties)
            throws ClientException {
        if (secured && !cached) {
            return new SecuredCapabilityProvider(properties);
        }
        // Built once per factory call and captured by the adapter below; a ClientException from
        // incorrect properties propagates before any adapter exists.
        final EntityProvider entityProvider = EntityProviderFactory.getEntityProvider(secured, cached, properties);
        return new CapabilityProvider() {
            @Override
            public <T extends Capability> Optional<T> getCapability(Class<T> capabilityClazz,
                                                                    String... expandParameters) {
                // Passing the capability class as an entity class compiles only because Capability
                // is an ODataIdAwareEntity; expand parameters are forwarded unchanged.
                return entityProvider.getAwareEntity(capabilityClazz, expandParameters);
            }
        };
    }
}
