/*
 * Adapts the javax.cache Cache interface onto a Redis store reached through one RedisStorageClient
 * per instance. Every key is serialized and prefixed with the serialized client id and cache name,
 * so caches that share a Redis server stay apart. Values are serialized with the compression
 * threshold on put and deserialized on get. Only get, getAll, put, containsKey, getName and
 * isClosed do work; every other operation throws UnsupportedOperationException. Instances come
 * only from the nested Builder, whose build runs the private constructor that validates the
 * settings and opens the connection pool.
 */
package com.jaldeza.web.client.cache.distributed;

import com.jaldeza.web.client.configuration.ClientConstants;
import com.jaldeza.web.discovery.util.CommonUtils;
import com.jaldeza.web.discovery.util.SerializeUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.configuration.CacheEntryListenerConfiguration;
import javax.cache.configuration.Configuration;
import javax.cache.integration.CompletionListener;
import javax.cache.processor.EntryProcessor;
import javax.cache.processor.EntryProcessorException;
import javax.cache.processor.EntryProcessorResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisPoolConfig;

/**
 * Redis cache implementation.
 * Only basic cache commands are supported (get, getAll, put, containsKey).
 *
 * @param <K> key type
 * @param <V> value type
 */
public class RedisCache<K extends Serializable, V extends Serializable> implements Cache<K, V> {

    private static final Logger LOG = LoggerFactory.getLogger(RedisCache.class);

    /**
     * Created once in the constructor with its own Jedis pool, so every RedisCache instance holds
     * a separate pool; isClosed reports that pool's state.
     */
    private RedisStorageClient redisClient;

    private String clientId;

    private String cacheName;

    /**
     * Computed once in the constructor and reused as the middle part of every Redis key, whereas
     * the client id is re-serialized on each getCacheKey call.
     */
    private byte[] serializedCacheName;

    /**
     * May be null, in which case put writes the entry with no expiry; otherwise it is passed to
     * Redis EXPIRE, which counts in seconds.
     */
    private Integer cacheExpirationDuration;

    /**
     * Passed to every SerializeUtils.serialize call, for the key parts as well as the values.
     */
    private Integer compressionThreshold;

    /**
     * All settings come from the builder. port and timeout are boxed, so a null value fails with
     * NullPointerException while its check expression is evaluated, before checkArgument is
     * reached.
     */
    private RedisCache(Builder redisCacheBuilder) {
        CommonUtils.checkArgument(!CommonUtils.isBlank(redisCacheBuilder.clientId), "Cache client id can not be empty");
        CommonUtils.checkArgument(!CommonUtils.isBlank(redisCacheBuilder.cacheName), "Cache name can not be empty");
        CommonUtils.checkArgument(!CommonUtils.isBlank(redisCacheBuilder.host), "Redis cache host can not be empty");
        CommonUtils.checkArgument(redisCacheBuilder.port > 0, "Redis cache port must be greater than zero");
        CommonUtils.checkArgument(redisCacheBuilder.timeout > 0L, "Redis cache timeout must be greater than zero");

        this.clientId = redisCacheBuilder.clientId;
        this.cacheName = redisCacheBuilder.cacheName;
        this.compressionThreshold = redisCacheBuilder.compressionThreshold;
        // Serialized here, after compressionThreshold is set, because the threshold is an argument
        // of serialize.
        this.serializedCacheName = SerializeUtils.serialize(cacheName, compressionThreshold);

        // jedisPoolMaxTotal and jedisPoolTestWhileIdle are unboxed here, so a null from the
        // builder throws NullPointerException.
        final JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
        jedisPoolConfig.setMaxTotal(redisCacheBuilder.jedisPoolMaxTotal);
        jedisPoolConfig.setTestWhileIdle(redisCacheBuilder.jedisPoolTestWhileIdle);
        // A null or empty password makes the storage client build a pool that does not
        // authenticate.
        this.redisClient = new RedisStorageClient(jedisPoolConfig, redisCacheBuilder.host,
                redisCacheBuilder.port, redisCacheBuilder.timeout, redisCacheBuilder.password);
        this.cacheExpirationDuration = redisCacheBuilder.cacheExpirationDuration;
        LOG.debug("Distributed cache initialized");
    }

    @Override
    public V get(K key) {
        // The storage client returns null for a missing or expired key, and that null is passed
        // straight through to the caller.
        final byte[] serializedValue = redisClient.get(getCacheKey(key));
        // The cast to V is unchecked and erased at runtime, so a value of the wrong type surfaces
        // as ClassCastException only where the caller uses it.
        return serializedValue == null ? null : (V) SerializeUtils.deserialize(serializedValue);
    }

    @Override
    public Map<K, V> getAll(Set<? extends K> keys) {
        // The redis keys carry the client id and cache name too, so each is mapped back to the caller's key.
        Map<byte[], K> cacheKeys = new HashMap<>();
        // byte arrays use identity equality as HashMap keys. The lookup on the next statement
        // works only because the storage client returns the very array instances it was given as
        // its map keys.
        keys.forEach(key -> cacheKeys.put(getCacheKey(key), key));
        // Keys absent from Redis are filtered out by the storage client, so the result holds only
        // the keys that were found, not null entries for the others.
        return redisClient.get(cacheKeys.keySet().stream()).entrySet().stream().collect(Collectors.toMap(
                entry -> cacheKeys.get(entry.getKey()),
                entry -> entry.getValue() == null ? null : (V) SerializeUtils.deserialize(entry.getValue())));
    }

    @Override
    public boolean containsKey(K key) {
        // Checked with Redis EXISTS on the prefixed key; the value is not fetched or deserialized.
        return redisClient.containsKey(getCacheKey(key));
    }

    @Override
    public void loadAll(Set<? extends K> keys, boolean replaceExistingValues, CompletionListener completionListener) {
        throw new UnsupportedOperationException("Method 'loadAll' is not implemented");
    }

    @Override
    public void put(K key, V value) {
        // The value is serialized here and the expiry is applied by the storage client as a
        // separate command after SET.
        redisClient.put(getCacheKey(key), SerializeUtils.serialize(value, compressionThreshold), cacheExpirationDuration);
    }

    @Override
    public V getAndPut(K key, V value) {
        throw new UnsupportedOperationException("Method 'getAndPut' is not implemented");
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException("Method 'putAll' is not implemented");
    }

    @Override
    public boolean putIfAbsent(K key, V value) {
        throw new UnsupportedOperationException("Method 'putIfAbsent' is not implemented");
    }

    @Override
    public boolean remove(K key) {
        throw new UnsupportedOperationException("Method 'remove' is not implemented");
    }

    @Override
    public boolean remove(K key, V oldValue) {
        throw new UnsupportedOperationException("Method 'remove' is not implemented");
    }

    @Override
    public V getAndRemove(K key) {
        throw new UnsupportedOperationException("Method 'getAndRemove' is not implemented");
    }

    @Override
    public boolean replace(K key, V oldValue, V newValue) {
        throw new UnsupportedOperationException("Method 'replace' is not implemented");
    }

    @Override
    public boolean replace(K key, V value) {
        throw new UnsupportedOperationException("Method 'replace' is not implemented");
    }

    @Override
    public V getAndReplace(K key, V value) {
        throw new UnsupportedOperationException("Method 'getAndReplace' is not implemented");
    }

    @Override
    public void removeAll(Set<? extends K> keys) {
        throw new UnsupportedOperationException("Method 'removeAll' is not implemented");
    }

    @Override
    public void removeAll() {
        throw new UnsupportedOperationException("Method 'removeAll' is not implemented");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Method 'clear' is not implemented");
    }

    @Override
    public <C extends Configuration<K, V>> C getConfiguration(Class<C> aClass) {
        throw new UnsupportedOperationException("Method 'getConfiguration' is not implemented");
    }

    @Override
    public <T> T invoke(K key, EntryProcessor<K, V, T> entryProcessor, Object... arguments) throws EntryProcessorException {
        throw new UnsupportedOperationException("Method 'invoke' is not implemented");
    }

    @Override
    public <T> Map<K, EntryProcessorResult<T>> invokeAll(Set<? extends K> set, EntryProcessor<K, V, T> entryProcessor, Object... objects) {
        throw new UnsupportedOperationException("Method 'invokeAll' is not implemented");
    }

    @Override
    public String getName() {
        // Returns the name as given to the builder, not its serialized prefix.
        return this.cacheName;
    }

    @Override
    public CacheManager getCacheManager() {
        throw new UnsupportedOperationException("Method 'getCacheManager' is not implemented");
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Method 'close' is not implemented");
    }

    @Override
    public boolean isClosed() {
        return this.redisClient.isClosed();
    }

    @Override
    public <T> T unwrap(Class<T> clazz) {
        throw new UnsupportedOperationException("Method 'unwrap' is not implemented");
    }

    @Override
    public void registerCacheEntryListener(CacheEntryListenerConfiguration<K, V> cacheEntryListenerConfiguration) {
        throw new UnsupportedOperationException("Method 'registerCacheEntryListener' is not implemented");
    }

    @Override
    public void deregisterCacheEntryListener(CacheEntryListenerConfiguration<K, V> cacheEntryListenerConfiguration) {
        throw new UnsupportedOperationException("Method 'deregisterCacheEntryListener' is not implemented");
    }

    @Override
    public Iterator<Cache.Entry<K, V>> iterator() {
        throw new UnsupportedOperationException("Method 'iterator' is not implemented");
    }

    /**
     * Get key for redis storage, uses the following scheme: some cache client id and cache name prefix + serialized customer key.
     *
     * @param key key
     * @return redis key in byte array format
     */
    private byte[] getCacheKey(K key) {
        // Layout is serialize(clientId) + serializedCacheName + serialize(key). For example, a
        // client id that serializes to 10 bytes, a name of 8 bytes and a key of 5 bytes give a
        // 23-byte Redis key.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] serializedKey = SerializeUtils.serialize(key, compressionThreshold);
        // ByteArrayOutputStream.write(byte[]) is declared to throw IOException through
        // OutputStream, which is why this block needs the catch.
        try {
            outputStream.write(SerializeUtils.serialize(clientId, compressionThreshold));
            outputStream.write(this.serializedCacheName);
            outputStream.write(serializedKey);
        } catch (Exception e) {
            LOG.warn("Unable to append cache name for redis key, using simple key");
            return serializedKey;
        }
        return outputStream.toByteArray();
    }

    /**
     * Builder for distributed cache.
     */
    public static class Builder {

        /**
         * clientId, cacheName, host, port, password, timeout and cacheExpirationDuration start as
         * null and must be set by the caller as the constructor requires. The last three fields
         * fall back to ClientConstants defaults.
         */
        private String clientId;

        private String cacheName;

        private String host;

        private Integer port;

        private String password;

        private Long timeout;

        /**
         * Leaving this null produces a cache whose entries never expire.
         */
        private Integer cacheExpirationDuration;

        private Integer compressionThreshold = ClientConstants.Cache.CLIENT_CACHE_COMPRESSION_THRESHOLD_DEFAULT;

        private Integer jedisPoolMaxTotal = ClientConstants.Cache.CLIENT_CACHE_REDIS_POOL_MAX_TOTAL_DEFAULT;

        private Boolean jedisPoolTestWhileIdle = ClientConstants.Cache.CLIENT_CACHE_REDIS_POOL_TEST_WHILE_IDLE_DEFAULT;

        public Builder withClientId(String newClientId) {
            this.clientId = newClientId;
            return this;
        }

        public Builder withCacheName(String newCacheName) {
            this.cacheName = newCacheName;
            return this;
        }

        public Builder withHost(String newHost) {
            this.host = newHost;
            return this;
        }

        public Builder withPort(Integer newPort) {
            this.port = newPort;
            return this;
        }

        public Builder withPassword(String newPassword) {
            this.password = newPassword;
            return this;
        }

        public Builder withTimeout(Long newTimeout) {
            this.timeout = newTimeout;
            return this;
        }

        public Builder withCacheExpirationDuration(Integer newCacheExpirationDuration) {
            this.cacheExpirationDuration = newCacheExpirationDuration;
            return this;
        }

        public Builder withCompressionThreshold(Integer newCompressionThreshold) {
            this.compressionThreshold = newCompressionThreshold;
            return this;
        }

        public Builder withJedisPoolMaxTotal(Integer newJedisPoolMaxTotal) {
            this.jedisPoolMaxTotal = newJedisPoolMaxTotal;
            return this;
        }

        public Builder withJedisPoolTestWhileIdle(Boolean newJedisPoolTestWhileIdle) {
            this.jedisPoolTestWhileIdle = newJedisPoolTestWhileIdle;
            return this;
        }

        /**
         * Returns a raw RedisCache. Validation and pool creation happen in the constructor, so an
         * invalid setting is reported here and not by the with-methods.
         */
        public RedisCache build() {
            return new RedisCache(this);
        }
    }
}
