/*
 * Starts a local HTTP server whose status code the test controls, and points a
 * GeneralCacheProvider's service availability check at it. The tests check that entries expire
 * after one second, and that expired entries are copied into a backup cache only while the server
 * answers with a failure. The server is created and stopped around each test, so every provider
 * gets a fresh port.
 */
package com.jaldeza.web.client.cache;

import com.sun.net.httpserver.HttpServer;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.Properties;

import javax.cache.Cache;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The JCache provider with its expiry and the backup cache kept while the service is down.
 */
class GeneralCacheProviderTest {

    private HttpServer service;
    /**
     * Written by the test thread and read by the server's handler thread, so volatile makes a
     * changed status visible to the next request.
     */
    private volatile int serviceStatus = 200;

    @BeforeEach
    void startService() throws Exception {
        // Port 0 unless cache.test.port is set, which lets the system pick a free port; provider
        // reads the real port back through getAddress.
        service = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("cache.test.port", 0)), 0);
        service.createContext("/", exchange -> {
            // A length of -1 sends the status with no body, so only the code reaches the checker.
            exchange.sendResponseHeaders(serviceStatus, -1);
            exchange.close();
        });
        service.start();
    }

    @AfterEach
    void stopService() {
        service.stop(0);
    }

    private CacheProvider provider(boolean checkService) {
        Properties properties = new Properties();
        properties.setProperty("CacheEnabled", "true");
        // One second, which the 1100 ms sleeps below outlast.
        properties.setProperty("CacheExpirationDuration", "1(SECONDS)");
        properties.setProperty("ServiceAvailabilityCheck", String.valueOf(checkService));
        properties.setProperty("ServiceUri", "http://127.0.0.1:" + service.getAddress().getPort() + "/content.svc");
        return CacheProviderInitializer.getCacheProvider(properties);
    }

    @Test
    void entriesExpireAfterTheConfiguredPeriodAndAreDroppedWhileTheServiceIsUp() throws Exception {
        CacheProvider provider = provider(true);
        assertInstanceOf(GeneralCacheProvider.class, provider);
        Cache<String, Serializable> cache = provider.provideCacheForClass(String.class, Serializable.class, "expiry");
        cache.put("page:2", "content");
        assertEquals("content", cache.get("page:2"));
        Thread.sleep(1100);
        // With the server answering 200, the expired entry is dropped rather than kept in the
        // backup cache.
        assertNull(cache.get("page:2"));
        assertNull(((GeneralCacheProvider) provider).provideBackupCacheForClass(String.class, Serializable.class)
                .get("page:2"));
    }

    @Test
    void expiredEntriesAreKeptInTheBackupCacheWhileTheServiceIsDown() throws Exception {
        GeneralCacheProvider provider = (GeneralCacheProvider) provider(true);
        Cache<String, Serializable> cache = provider.provideCacheForClass(String.class, Serializable.class, "backed");
        cache.put("page:1", "content");
        // Set before the expiry passes, so the provider finds the service down when the entry
        // expires.
        serviceStatus = 503;
        Thread.sleep(1100);
        assertNull(cache.get("page:1"));
        Cache<String, Serializable> backup = provider.provideBackupCacheForClass(String.class, Serializable.class);
        assertEquals("content", backup.get("page:1"));

        serviceStatus = 401;
        // A 401 still counts as the host being up, and that recovery removes every backup cache
        // from the manager, which the loop below checks by name suffix.
        assertTrue(provider.getServiceChecker().isHostAvailable());
        cache.getCacheManager().getCacheNames()
                .forEach(name -> assertFalse(name.endsWith(CacheUtil.BACKUP_SUFFIX), name));

        // later answers leave a new backup cache alone until the service fails again
        Cache<String, Serializable> later = provider.provideBackupCacheForClass(String.class, Serializable.class);
        later.put("page:1", "content");
        assertTrue(provider.getServiceChecker().isHostAvailable());
        assertEquals("content", later.get("page:1"));
    }
}
