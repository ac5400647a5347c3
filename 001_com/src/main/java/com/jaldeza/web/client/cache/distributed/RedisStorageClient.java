/*
 * Wraps a JedisPool and, through execute, runs each operation on a connection borrowed for that
 * single call. Keys and values are raw byte arrays, and the caller chooses how they are serialized
 * and named.
 */
package com.jaldeza.web.client.cache.distributed;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Jedis client wrapper for convenient usage.
 */
public class RedisStorageClient {
    private static final Logger LOG = LoggerFactory.getLogger(RedisStorageClient.class);

    private JedisPool jedisPool;

    public RedisStorageClient(JedisPoolConfig config, String host, int port, Long timeout, String password) {
        // A password is passed to the pool only when it is non-null and non-empty. The timeout is
        // narrowed to int for the JedisPool constructors.
        jedisPool = password != null && password.length() > 0
                    ? new JedisPool(config, host, port, timeout.intValue(), password)
                    :new JedisPool(config, host, port, timeout.intValue());
    }

    public byte[] get(byte[] serializedKey) {
        return execute(jedis -> {
            // Issues EXISTS and then GET on the same connection; a missing key gives null.
            if(jedis.exists(serializedKey)) {
                return jedis.get(serializedKey);
            }
            return null;
        });
    }

    /**
     * Every GET runs on one borrowed connection. The stream is consumed inside execute, so the
     * caller's stream can be traversed only this once.
     */
    public Map<byte[], byte[]> get(Stream<byte[]> serializedKey) {
        // Collected into a HashMap since missing keys come back as null values
        return execute(jedis -> serializedKey.collect(HashMap<byte[], byte[]>::new,
                (map, key) -> map.put(key, jedis.get(key)), Map::putAll));
    }

    public String put(byte[] serializedKey, byte[] serializedValue, Integer expirationDuration) {
        return execute(jedis -> {
            String responseCode = jedis.set(serializedKey, serializedValue);
            if (expirationDuration != null) {
                // EXPIRE is a separate command sent after SET, with the duration in seconds; when
                // no duration is given, the key never expires.
                jedis.expire(serializedKey, expirationDuration.intValue());
            }
            LOG.debug("Put key/value pair into redis storage, response code is {}", responseCode);
            return responseCode;
        });
    }

    public boolean containsKey(byte[] serializedKey) {
        return execute(jedis -> jedis.exists(serializedKey));
    }

    public boolean isClosed() {
        return jedisPool.isClosed();
    }

    private <T> T execute(Function<Jedis, T> jedisOperation) {
        // Try-with-resources closes the Jedis, which hands it back to the pool even when the
        // operation throws.
        try (Jedis jedis = jedisPool.getResource()) {
            return jedisOperation.apply(jedis);
        }
    }
}
