package com.jaldeza.web.client.impl;

import com.jaldeza.web.client.ClientException;
import com.jaldeza.web.client.EntityProvider;

import java.util.Properties;

/**
 * Static factory choosing among four combinations of OAuth security and caching around the entity
 * providers.
 */
public class EntityProviderFactory {
    /**
     * Build secured caching entity provider.
     *
     * @param properties properties used to initialize clients
     * @return entity provider
     * @throws ClientException when properties are incorrect
     */
    public static EntityProvider getCachingSecuredEntityProvider(Properties properties) throws ClientException {
        // Caching wraps the secured provider, so cache hits skip token handling as well as the
        // service call.
        return new CachingEntityProvider(getSecuredEntityProvider(properties), properties);
    }

    /**
     * Build secured non-caching entity provider.
     *
     * @param properties properties used to initialize clients
     * @return entity provider
     */
    public static EntityProvider getSecuredEntityProvider(Properties properties) {
        return new SecuredEntityProvider(properties);
    }

    /**
     * Build non-secured non-caching entity provider.
     *
     * @param properties properties used to initialize clients
     * @return entity provider
     */
    public static EntityProvider getEntityProvider(Properties properties) {
        return new DefaultEntityProvider(properties);
    }

    /**
     * Build non-secured caching entity provider.
     *
     * @param properties properties used to initialize clients
     * @return entity provider
     * @throws ClientException when properties are incorrect
     */
    public static EntityProvider getCachingDefaultEntityProvider(Properties properties) throws ClientException {
        return new CachingEntityProvider(getEntityProvider(properties), properties);
    }

    /**
     * Build entity provider using passed parameters.
     *
     * @param secured true if secured version wanted
     * @param cached true if cached version wanted
     * @param properties properties to initialize oauth client
     * @return entity provider
     * @throws ClientException when properties are incorrect
     */
    public static EntityProvider getEntityProvider(boolean secured, boolean cached, Properties properties)
            throws ClientException {
        // Secured and cached together give the caching wrapper around a secured provider; neither
        // flag gives the plain default provider.
        if (secured && cached) {
            return getCachingSecuredEntityProvider(properties);
        } else if (secured) {
            return getSecuredEntityProvider(properties);
        } else if (cached) {
            return getCachingDefaultEntityProvider(properties);
        }
        return getEntityProvider(properties);
    }
}
