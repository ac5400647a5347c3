/*
 * Reads Redis connection settings from Properties and hands out one RedisCache per cache name,
 * built from those settings. configure must run before provideCacheForClass, because the client
 * id, host, port, password and timeout it stores are passed straight into each new RedisCache.
 * Caches created earlier keep the settings they were built with. The expiration period comes from
 * the superclass configuration.
 */
package com.jaldeza.web.client.cache.distributed;

import com.jaldeza.odata.client.property.PropertyUtils;
import com.jaldeza.web.client.cache.AbstractCacheProvider;
import com.jaldeza.web.discovery.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.cache.Cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides a Redis cache implementations.
 */
public class RedisCacheProvider extends AbstractCacheProvider {
    private static final Logger LOG = LoggerFactory.getLogger(RedisCacheProvider.class);

    private String distributedCacheClientId;

    private String distributedCacheHost;

    private Integer distributedCachePort;

    private String distributedCachePassword;

    private Long distributedCacheTimeout;

    /**
     * Keyed by cache name only, so a second request with the same name returns the first cache,
     * whatever key and value classes are asked for.
     */
    private Map<String, RedisCache> cacheMap = new HashMap<>();

    @Override
    public void configure(Properties properties) {
        LOG.debug("Configuring RedisCacheProvider");
        super.configure(properties);

        // Falls back to a fixed id when CacheClientId is absent, so every provider configured this
        // way shares one key namespace in Redis.
        distributedCacheClientId = properties.getProperty("CacheClientId", "defaultCacheClientId");
        String cacheUri = PropertyUtils.getStringProperty(properties, "CacheUri");

        if (CommonUtils.isBlank(cacheUri)) {
            throw new IllegalArgumentException("Wrong or blank CacheUri: " + cacheUri);
        }

        // Expects host:port; for example, cachehost:6380 gives host cachehost and port 6380, and
        // any further colon-separated parts are ignored. A non-numeric port makes Integer.valueOf
        // throw NumberFormatException.
        String[] cacheUriSplitted = cacheUri.split(":");
        if (cacheUriSplitted.length < 2) {
            LOG.warn("'{}' has a wrong format: '{}'. It should consists of a valid URL to a redis storage with " +
                             "appropriate port separated by ':' sign", "CacheUri", cacheUri);
        } else {
            distributedCacheHost = cacheUriSplitted[0];
            distributedCachePort = Integer.valueOf(cacheUriSplitted[1]);
        }

        // Optional password
        distributedCachePassword = PropertyUtils.getStringProperty(properties, "CachePassword");

        // The default of 10000 ends up as the JedisPool timeout in milliseconds.
        distributedCacheTimeout = PropertyUtils.getLongProperty(properties.getProperty("CacheConnectionTimeout",
                                                                                       "10000"));
    }

    @Override
    public <K extends Serializable, V extends Serializable> Cache<K, V> provideCacheForClass(Class<K> cacheKeyClass,
                                                                                             Class<V> cacheValueClass,
                                                                                             String cacheName) {
        RedisCache cache = cacheMap.get(cacheName);

        if (cache == null) {
            LOG.debug("No cache with name {}, initializing...", cacheName);
            cache = new RedisCache(distributedCacheClientId, cacheName, distributedCacheHost, distributedCachePort,
                    distributedCachePassword, distributedCacheTimeout, this.getCacheExpirationPeriod());
            cacheMap.put(cacheName, cache);
            LOG.debug("Initialized cache with name {}", cacheName);
        }

        return cache;
    }
}
