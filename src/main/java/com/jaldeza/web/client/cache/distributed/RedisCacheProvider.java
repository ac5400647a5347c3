/*
 * Reads Redis connection and tuning settings from Properties in configure, then hands out one
 * RedisCache per cache name, built from those settings and the expiration period supplied by the
 * base class. configure must run before provideCacheForClass, because the builder rejects a blank
 * host or client id. The cache map is concurrent. Two threads asking for a new name at the same
 * time may each build a cache, but putIfAbsent keeps only the first one, and both threads receive
 * that instance.
 */
package com.jaldeza.web.client.cache.distributed;

import com.jaldeza.odata.client.property.PropertyUtils;
import com.jaldeza.web.client.cache.AbstractCacheProvider;
import com.jaldeza.web.client.configuration.ClientConstants;
import com.jaldeza.web.discovery.util.CommonUtils;

import java.io.Serializable;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.cache.Cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link com.jaldeza.web.client.cache.CacheProvider} based on redis storage.
 */
public class RedisCacheProvider extends AbstractCacheProvider {

    private static final Logger LOG = LoggerFactory.getLogger(RedisCacheProvider.class);

    /* distributed cache client id, can be shared by all cache operations of some entity
    (e.g. application, user session or a particular user)*/
    private String distributedCacheClientId;

    private String distributedCacheHost;

    private Integer distributedCachePort;

    private String distributedCachePassword;

    private Long distributedCacheTimeout;

    private Integer compressionThreshold;

    private Integer jedisPoolMaxTotal;

    private Boolean jedisPoolTestWhileIdle;

    /**
     * Keyed by cache name only, so asking for the same name with different key or value classes
     * returns the same instance.
     */
    private ConcurrentMap<String, RedisCache> cacheMap = new ConcurrentHashMap<>();

    @Override
    public void configure(Properties properties) {
        LOG.debug("Configuring RedisCacheProvider");
        super.configure(properties);
        // An empty value (the content client's loader gives one for each attribute it lacks) takes the default too.
        distributedCacheClientId = CommonUtils.isBlank(properties.getProperty("CacheClientId"))
                ? "defaultCacheClientId" : properties.getProperty("CacheClientId");

        final String cacheUri = PropertyUtils.getStringProperty(properties, "CacheUri");
        if (CommonUtils.isBlank(cacheUri)) {
            throw new IllegalArgumentException("Wrong or blank CacheUri: " + cacheUri);
        }
        // Expected as host:port. For example, "cachehost:6379" gives host "cachehost" and port
        // 6379. A third part is ignored, and a non-numeric port throws NumberFormatException from
        // Integer.valueOf.
        String[] cacheUriSplitted = cacheUri.split(":");
        // Only a warning is logged here. Host and port keep their previous values, which are null
        // on a first call, and are left to the RedisCache constructor's checks when a cache is
        // built.
        if (cacheUriSplitted.length < 2) {
            LOG.warn("'{}' has a wrong format: '{}'. It should consists of a valid URL to a redis storage with appropriate port " +
                            "separated by ':' sign", "CacheUri", cacheUri);
        } else {
            distributedCacheHost = cacheUriSplitted[0];
            distributedCachePort = Integer.valueOf(cacheUriSplitted[1]);
        }
        distributedCachePassword = PropertyUtils.getStringProperty(properties, "CachePassword");
        final String cacheTimeout = properties.getProperty("CacheConnectionTimeout");
        // A blank timeout falls back to the default constant, which is given as a String and
        // parsed like a configured value.
        distributedCacheTimeout = PropertyUtils.getLongProperty(CommonUtils.isBlank(cacheTimeout) ? ClientConstants.Cache.CLIENT_CACHE_CONNECTION_TIMEOUT_DEFAULT : cacheTimeout);

        compressionThreshold = PropertyUtils.getIntegerProperty(properties, "CacheCompressionThreshold",
                ClientConstants.Cache.CLIENT_CACHE_COMPRESSION_THRESHOLD_DEFAULT);

        jedisPoolMaxTotal = PropertyUtils.getIntegerProperty(properties, "CacheRedisPoolMaxTotal",
                ClientConstants.Cache.CLIENT_CACHE_REDIS_POOL_MAX_TOTAL_DEFAULT);
        String jedisPoolTestWhileIdleString = PropertyUtils.getStringProperty(properties, "CacheRedisPoolTestWhileIdle");
        // Boolean.valueOf yields true only for "true" in any letter case, so any other non-blank
        // text turns the pool's idle testing off.
        jedisPoolTestWhileIdle = CommonUtils.isBlank(jedisPoolTestWhileIdleString)
                ? ClientConstants.Cache.CLIENT_CACHE_REDIS_POOL_TEST_WHILE_IDLE_DEFAULT
                : Boolean.valueOf(jedisPoolTestWhileIdleString);
    }

    @Override
    public <K extends Serializable, V extends Serializable> Cache<K, V> provideCacheForClass(Class<K> cacheKeyClass,
                                                                                             Class<V> cacheValueClass,
                                                                                             String cacheName) {
        // Checked without locking; the putIfAbsent below resolves races between threads creating
        // the same name.
        RedisCache cache = cacheMap.get(cacheName);
        if (cache == null) {
            LOG.debug("No cache with name {}, initializing...", cacheName);
            cache = new RedisCache.Builder()
                    .withClientId(distributedCacheClientId)
                    .withCacheName(cacheName)
                    .withHost(distributedCacheHost)
                    .withPort(distributedCachePort)
                    .withPassword(distributedCachePassword)
                    .withTimeout(distributedCacheTimeout)
                    .withCacheExpirationDuration(getCacheExpirationPeriod())
                    .withCompressionThreshold(compressionThreshold)
                    .withJedisPoolMaxTotal(jedisPoolMaxTotal)
                    .withJedisPoolTestWhileIdle(jedisPoolTestWhileIdle)
                    .build();
            // If another thread registered this name first, its cache is returned. The instance
            // built here is dropped, but its pool was already created in the constructor.
            final Cache oldCache = cacheMap.putIfAbsent(cacheName, cache);
            if (oldCache != null) {
                return oldCache;
            }
            LOG.debug("Initialized cache with name {}", cacheName);
        }
        return cache;
    }
}
