/*
 * Stores Serializable keys and values in Redis through a RedisStorageClient, and gives each entry
 * a namespace so that several clients and caches can share one Redis database. getCacheKey builds
 * every Redis key by joining the serialized client id, the serialized cache name and the
 * serialized key. Values pass through CommonUtils.serialize on put and through
 * CommonUtils.deserialize on get and getAll. getAll recovers the original keys by cutting that
 * fixed-length prefix off each Redis key. When an expiration duration is configured, entries
 * written by put expire after it.
 */
package com.jaldeza.web.client.cache.distributed;

import com.jaldeza.web.discovery.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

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
 * Redis cache implementation for distributed strategy.
 */
public class RedisCache<K extends Serializable, V extends Serializable> implements Cache<K, V> {
    private static final Logger LOG = LoggerFactory.getLogger(RedisCache.class);

    private RedisStorageClient redisClient;

    private String clientId;

    private String cacheName;

    /**
     * Serialized once in the constructor because it forms the middle segment of every Redis key
     * that getCacheKey builds.
     */
    private byte[] serializedCacheName;

    /**
     * Passed to every put. Null means entries are stored with no expiry, because
     * RedisStorageClient only calls expire when this value is non-null.
     */
    private Integer cacheExpirationDuration;

    public RedisCache(String clientId, String cacheName, String host, Integer port, String password,
                      Long timeout, Integer cacheExpirationDuration) {
        // All arguments are checked before any field is set, so a failed check means no connection
        // pool is ever created.
        CommonUtils.checkArgument(!CommonUtils.isBlank(clientId), "Cache client id can not be empty");
        CommonUtils.checkArgument(!CommonUtils.isBlank(cacheName), "Cache name can not be empty");
        CommonUtils.checkArgument(!CommonUtils.isBlank(host), "Redis cache host can not be empty");
        CommonUtils.checkArgument(port > 0, "Redis cache port must be greater than zero");
        CommonUtils.checkArgument(timeout > 0, "Redis cache timeout must be greater than zero");

        this.clientId = clientId;
        this.cacheName = cacheName;
        this.serializedCacheName = CommonUtils.serialize(cacheName);

        // Each RedisCache owns its own connection pool. The pool is built from a fresh default
        // JedisPoolConfig, so pool sizing cannot be set through this constructor.
        this.redisClient = new RedisStorageClient(new JedisPoolConfig(), host, port, timeout, password);

        this.cacheExpirationDuration = cacheExpirationDuration;
        LOG.debug("Distributed cache initialized");
    }

    @Override
    @SuppressWarnings("unchecked")
    public V get(K key) {
        // A key missing in Redis yields null from the storage client, and null is returned without
        // calling deserialize.
        byte[] serializedValue = redisClient.get(getCacheKey(key));
        return serializedValue == null ? null : (V) CommonUtils.deserialize(serializedValue);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<K, V> getAll(Set<? extends K> set) {
        // Collected into a HashMap since missing keys come back with null values
        int prefixLength = CommonUtils.serialize(clientId).length + serializedCacheName.length;
        // The prefix length is the byte length of the serialized client id plus the serialized
        // cache name, which is exactly what getCacheKey prepends. For example, a 10-byte client id
        // and a 12-byte name mean bytes 22 onward of each Redis key are deserialized back into the
        // original K.
        return redisClient.get(set
                .stream()
                .map(key -> getCacheKey(key)))
                      .entrySet().stream().collect(
                        HashMap<K, V>::new,
                        (map, entry) -> map.put(
                                (K) CommonUtils.deserialize(
                                        Arrays.copyOfRange(entry.getKey(), prefixLength, entry.getKey().length)),
                                entry.getValue() == null ?
                                        null : (V) CommonUtils.deserialize(entry.getValue())),
                        Map::putAll);
    }

    @Override
    public boolean containsKey(K key) {
        // Only checks whether the namespaced key exists; the value is neither read nor
        // deserialized.
        return redisClient.containsKey(getCacheKey(key));
    }

    @Override
    public void loadAll(Set<? extends K> keys, boolean replaceExistingValues, CompletionListener completionListener) {
        throw new UnsupportedOperationException("Method 'loadAll' is not implemented");
    }

    @Override
    public void put(K key, V value) {
        // The value is serialized before it is sent. The storage client calls expire after every
        // set, so each put restarts the expiry of that entry.
        redisClient.put(getCacheKey(key), CommonUtils.serialize(value), cacheExpirationDuration);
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
    public void removeAll(Set<? extends K> set) {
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
    public <T> T invoke(K key, EntryProcessor<K, V, T> entryProcessor, Object... objects)
            throws EntryProcessorException {
        throw new UnsupportedOperationException("Method 'invoke' is not implemented");
    }

    @Override
    public <T> Map<K, EntryProcessorResult<T>> invokeAll(Set<? extends K> set,
                                                         EntryProcessor<K, V, T> entryProcessor, Object... objects) {
        throw new UnsupportedOperationException("Method 'invokeAll' is not implemented");
    }

    @Override
    public String getName() {
        // Returns the plain name, not the serialized form that is used inside Redis keys.
        return cacheName;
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
        // Reports the state of the Jedis pool that this cache created in its constructor.
        return this.redisClient.isClosed();
    }

    @Override
    public <T> T unwrap(Class<T> aClass) {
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
    public Iterator<Entry<K, V>> iterator() {
        throw new UnsupportedOperationException("Method 'iterator' is not implemented");
    }

    /**
     * Produces the bytes of the client id, then the cache name, then the key, so the same key
     * under two cache names or two client ids maps to different Redis entries. getAll depends on
     * this exact order and on the prefix bytes having the same length on every call.
     */
    private byte[] getCacheKey(K key) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The key is serialized before the try block so that the catch branch can return it
        // without the prefix.
        byte[] serializedKey = CommonUtils.serialize(key);
        try {
            outputStream.write(CommonUtils.serialize(clientId));
            outputStream.write(serializedCacheName);
            outputStream.write(serializedKey);
        } catch (IOException e) {
            LOG.warn("Unable to append cache name for redis key, using simple key");
            return serializedKey;
        }
        return outputStream.toByteArray();
    }
}
