package com.jaldeza.web.client.impl;

import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.client.EntityProvider;
import com.jaldeza.web.client.cache.CacheProvider;
import com.jaldeza.web.client.cache.CacheProviderInitializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import javax.cache.Cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link EntityProvider} implementation. Provides cached {@link ODataIdAwareEntity}s obtained through rest service.
 */
public class CachingEntityProvider implements EntityProvider {

    private static final Logger LOG = LoggerFactory.getLogger(CachingEntityProvider.class);

    private final EntityProvider entityProvider;
    private final CacheProvider cacheProvider;

    /**
     * Construct CachingEntityProvider using specific provider and set of properties.
     *
     * @param entityProvider instance of {@link EntityProvider}
     * @param properties     set of properties
     */
    public CachingEntityProvider(EntityProvider entityProvider, Properties properties) {
        this.entityProvider = entityProvider;
        // Whether caching is on is decided by the cache provider built from these properties, and
        // is checked again on every call.
        this.cacheProvider = CacheProviderInitializer.getCacheProvider(properties);
    }

    /**
     * The entity class doubles as the cache key when no expand parameters are given; otherwise the
     * key combines the class name with the expand parameters.
     */
    @Override
    public <T extends ODataIdAwareEntity> Optional<T> getAwareEntity(Class<T> entityClazz,
                                                                     String ...expandParameters) {
        if (cacheProvider.isCacheEnabled()) {
            LOG.trace("Caching is enabled. Using it for getting capability.");

            // Provides cache instance for values of type T keyed by the entity class and expand parameters
            Cache<Serializable, T> cache = cacheProvider.provideCacheForClass(Serializable.class, entityClazz);
            Serializable key = cacheKey(entityClazz, expandParameters);

            // Look into the cache and return cached item by key if found
            T cachedEntity = cache.get(key);
            if (cachedEntity != null) {
                LOG.trace("Getting entity from cache by key: {}", key);
                return Optional.of(cachedEntity);
            }

            // If there is no value by a key, retrieve from service and put into cache
            Optional<T> entity = entityProvider.getAwareEntity(entityClazz, expandParameters);
            // An empty result is not cached, so a missing entity is looked up on the service again
            // on every call.
            if (entity.isPresent()) {
                LOG.trace("Putting configuration resource into cache with key {}", key);
                cache.put(key, entity.get());
            }
            return entity;
        } else {
            LOG.trace("Caching is disabled, getting capability resource using provider.");
            return entityProvider.getAwareEntity(entityClazz, expandParameters);
        }
    }

    /**
     * All entity classes share one ArrayList cache keyed by class and expand parameters; the list held there is the same
     * instance handed back to callers, so changing a returned list changes the cached value.
     */
    @Override
    public <T extends ODataIdAwareEntity> List<T> getAwareEntities(Class<T> entityClazz,
                                                                   String ...expandParameters) {
        if (cacheProvider.isCacheEnabled()) {
            LOG.trace("Caching is enabled. Using it for getting entities.");

            // Provides cache instance for lists of entities keyed by the entity class and expand parameters
            Cache<Serializable, ArrayList> cache = cacheProvider.provideCacheForClass(Serializable.class,
                    ArrayList.class);
            Serializable key = cacheKey(entityClazz, expandParameters);

            // Look into the cache and return cached item by key if found
            List<T> cachedEntityList = cache.get(key);
            if (cachedEntityList != null) {
                LOG.trace("Getting entity from cache by key: {}", key);
                return cachedEntityList;
            }

            List<T> entities = entityProvider.getAwareEntities(entityClazz, expandParameters);
            // Empty lists are not cached, so classes with no entities hit the service on every
            // call.
            if (!entities.isEmpty()) {
                LOG.trace("Putting configuration resource into cache with key {}", key);
                // The cast assumes the wrapped provider returns an ArrayList; any other List
                // implementation fails here with ClassCastException.
                cache.put(key,(ArrayList) entities);
            }
            return entities;
        } else {
            LOG.trace("Caching is disabled, getting capability resource using entityClazz.");
            return entityProvider.getAwareEntities(entityClazz, expandParameters);
        }
    }

    /**
     * The entity class when no expand parameters are given; otherwise the class name with the expand
     * parameters.
     */
    private static Serializable cacheKey(Class<?> entityClazz, String... expandParameters) {
        return (expandParameters == null || expandParameters.length == 0)
                ? entityClazz : entityClazz.getName() + Arrays.toString(expandParameters);
    }
}
