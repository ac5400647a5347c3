/*
 * Builds RedisCacheProvider instances through CacheProviderInitializer against the server named by
 * the redis.uri system property. The tests check that two providers with the same client id see
 * each other's entries, that one with another id does not, and that empty settings fall back to
 * defaults. Each run uses random client ids and cache names, so entries left on the server by
 * earlier runs cannot make an assertion pass.
 */
package com.jaldeza.web.client.cache.distributed;

import com.jaldeza.web.client.cache.CacheProvider;
import com.jaldeza.web.client.cache.CacheProviderInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.cache.Cache;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The Redis cache provider against the local redis-server (CacheUri from the setting redis.uri, default
 * 127.0.0.1:6379).
 */
class RedisCacheProviderTest {

    /**
     * A one-minute expiry outlasts the test, so no entry can expire between the write and the
     * reads.
     */
    private static CacheProvider provider(String clientId) {
        Properties properties = new Properties();
        properties.setProperty("CacheEnabled", "true");
        properties.setProperty("CacheProviderClass", RedisCacheProvider.class.getName());
        properties.setProperty("CacheUri", System.getProperty("redis.uri", "127.0.0.1:6379"));
        properties.setProperty("CacheExpirationDuration", "60(SECONDS)");
        properties.setProperty("CacheClientId", clientId);
        return CacheProviderInitializer.getCacheProvider(properties);
    }

    @Test
    void twoProvidersShareEntriesOnTheSameServer() {
        // A fresh id per run keeps keys written by earlier runs out of this one.
        String clientId = "test-" + UUID.randomUUID();
        CacheProvider writer = provider(clientId);
        assertInstanceOf(RedisCacheProvider.class, writer);
        Cache<String, ArrayList> written = writer.provideCacheForClass(String.class, ArrayList.class, "pages");
        ArrayList<String> small = new ArrayList<>(Arrays.asList("a", "b"));
        // "page content " has 13 characters, so the first element is 1300 characters long, a much
        // larger value than the small list.
        ArrayList<String> large = new ArrayList<>(Arrays.asList("page content ".repeat(100), "end"));
        written.put("small", small);
        written.put("large", large);
        // An empty list is still stored, so containsKey reports the key below.
        written.put("other", new ArrayList<>());

        // A separate provider with the same client id, so the reads below see what the writer sent
        // to the server.
        Cache<String, ArrayList> read = provider(clientId).provideCacheForClass(String.class, ArrayList.class, "pages");
        assertEquals(small, read.get("small"));
        assertEquals(large, read.get("large"));
        assertTrue(read.containsKey("other"));
        assertFalse(read.containsKey("missing"));
        // getAll leaves out the missing key, giving two entries.
        Map<String, ArrayList> all = read.getAll(new HashSet<>(Arrays.asList("small", "large", "missing")));
        assertEquals(2, all.size());
        assertEquals(large, all.get("large"));
        // Another client id does not see the writer's entries, even under the same cache name.
        assertFalse(provider("other-" + clientId).provideCacheForClass(String.class, ArrayList.class, "pages")
                .containsKey("small"));
    }

    @Test
    void emptySettingsTakeTheDefaults() {
        // the content client's configuration loader passes an empty value for each attribute it does not find
        Properties properties = new Properties();
        properties.setProperty("CacheEnabled", "true");
        properties.setProperty("CacheProviderClass", RedisCacheProvider.class.getName());
        properties.setProperty("CacheUri", System.getProperty("redis.uri", "127.0.0.1:6379"));
        properties.setProperty("CacheExpirationDuration", "");
        properties.setProperty("CacheConnectionTimeout", "");
        properties.setProperty("CacheClientId", "");
        properties.setProperty("CachePassword", "");
        Cache<String, String> cache = CacheProviderInitializer.getCacheProvider(properties)
                .provideCacheForClass(String.class, String.class, "defaults-" + UUID.randomUUID());
        cache.put("key", "value");
        assertEquals("value", cache.get("key"));
    }
}
