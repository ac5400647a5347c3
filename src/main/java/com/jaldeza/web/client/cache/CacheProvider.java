package com.jaldeza.web.client.cache;

import java.io.Serializable;
import java.util.Properties;

import javax.cache.Cache;

/**
 * Provider of the caches used by the web service clients.
 */
public interface CacheProvider {

    /**
     * Configure the provider.
     *
     * @param properties the base of configuration
     */
    void configure(Properties properties);

    /**
     * @return true when caching is enabled
     */
    boolean isCacheEnabled();

    /**
     * @return true when the service availability must be checked to keep a backup of expired entries
     */
    boolean needCheckHostAvailability();

    /**
     * @return the checker of the service availability, or null when no check is configured
     */
    ServiceAvailabilityChecker getServiceChecker();

    /**
     * Provides the cache for the given key and value classes.
     *
     * @param cacheKeyClass   the class of the keys
     * @param cacheValueClass the class of the values
     * @param <K>             the type of the keys
     * @param <V>             the type of the values
     * @return the cache
     */
    <K, V> Cache<K, V> provideCacheForClass(Class<K> cacheKeyClass, Class<V> cacheValueClass);

    /**
     * Provides the cache with the given name.
     *
     * @param cacheKeyClass   the class of the keys
     * @param cacheValueClass the class of the values
     * @param cacheName       the name of the cache
     * @param <K>             the type of the keys
     * @param <V>             the type of the values
     * @return the cache
     */
    <K extends Serializable, V extends Serializable> Cache<K, V> provideCacheForClass(Class<K> cacheKeyClass,
                                                                                     Class<V> cacheValueClass,
                                                                                     String cacheName);
}
