/*
 * Wraps a JedisPool and runs each operation on a connection borrowed through execute, returning it
 * to the pool when the operation ends. Keys and values are raw byte arrays, so the caller does all
 * serialization and key prefixing. Reads check EXISTS before GET, and writes issue SET followed by
 * an optional EXPIRE.
 */
package com.jaldeza.web.client.cache.distributed;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.BinaryJedis;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Specific client for redis storage.
 * It uses pool of Jedis client for communicating with redis storage.
 * Currently only basic operation are supported - get, put, containsKey.
 */
public class RedisStorageClient {

    private static final Logger LOG = LoggerFactory.getLogger(RedisStorageClient.class);

    private JedisPool jedisPool;


    /**
     * Creates storage client.
     *
     * @param config jedis pool configuration
     * @param host redis storage host
     * @param port redis storage port
     * @param timeout timeout
     * @param password redis storage password, may be empty
     */
    public RedisStorageClient(final JedisPoolConfig config, final String host, int port, final Long timeout, final String password) {
        // A null or empty password selects the pool constructor that sends no AUTH. The Long
        // timeout is narrowed to int, the unit Jedis reads as milliseconds, and a null timeout
        // throws NullPointerException.
        this.jedisPool = (password != null && password.length() > 0)
                ? new JedisPool(config, host, port, timeout.intValue(), password)
                : new JedisPool(config, host, port, timeout.intValue());
    }

    /**
     * Get serialized value for given serialized key.
     *
     * @param serializedKey serialized key
     * @return value in byte array representation, if any
     */
    public byte[] get(byte[] serializedKey) {
        // Costs two round trips, EXISTS and then GET; a missing key gives null.
        return execute(jedis -> {
            if (jedis.exists(serializedKey)) {
                return jedis.get(serializedKey);
            }
            return null;
        });
    }

    /**
     * Get all serialized values for given serialized keys.
     *
     * @param serializedKey serialized keys
     * @return map, key and values are in byte array representation, if any
     */
    public Map<byte[], byte[]> get(Stream<byte[]> serializedKey) {
        // The stream is consumed inside the borrowed connection, with EXISTS and GET for each key.
        // The map's keys are the same array instances passed in. The BinaryJedis cast makes the
        // method reference resolve to get(byte[]).
        return execute(
              jedis -> serializedKey.filter(jedis::exists).collect(Collectors.toMap(key -> key, ((BinaryJedis) jedis)::get))
        );
    }

    /**
     * Put key/value pair to the cache.
     *
     * @param serializedKey serialized key
     * @param serializedValue serialized value
     * @param expirationDuration expiration duration
     * @return operation status reply
     */
    public String put(byte[] serializedKey, byte[] serializedValue, Integer expirationDuration) {
        return execute(jedis -> {
            // Plain SET discards any earlier TTL on the key. With a null duration the key is
            // therefore stored without expiry, even if it had one before.
            final String responseCode = jedis.set(serializedKey, serializedValue);
            if (expirationDuration != null) {
                // Sent as a separate command after SET, so the key exists briefly with no TTL
                // between the two calls.
                jedis.expire(serializedKey, expirationDuration);
            }
            LOG.debug("Put key/value pair into redis storage, response code is {}", responseCode);
            return responseCode;
        });
    }

    /**
     * Check if serialized key is present in the storage.
     *
     * @param serializedKey serialized key
     * @return presence status
     */
    public boolean containsKey(byte[] serializedKey) {
        return execute(jedis ->
            jedis.exists(serializedKey)
        );
    }

    /**
     * Check if pool of client is closed.
     *
     * @return just close status
     */
    public boolean isClosed() {
        // Reflects only the pool's own state.
        return jedisPool.isClosed();
    }

    /**
     * Executes operation on jedis resource.
     *
     * @param jedisOperation specific jedis operation, might be listed here {@link Jedis} and here {@link BinaryJedis}
     * @param <T> type of operation result
     * @return result
     */
    private <T> T execute(Function<Jedis, T> jedisOperation) {
        // try-with-resources returns the connection to the pool even when the operation throws.
        // Jedis exceptions are not caught and reach the caller.
        try (Jedis resource = jedisPool.getResource()) {
            return jedisOperation.apply(resource);
        }
    }
}
