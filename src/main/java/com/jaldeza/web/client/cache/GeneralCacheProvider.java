/*
 * Hands out JCache caches from a CacheManager resolved in configure, which must run before any
 * other call because the manager field starts null. Main caches expire entries a set time after
 * creation or update, and when host checking is on they carry an ExpiredEntityListener that copies
 * expired entries into a backup cache. Backup caches are named after the key class plus the backup
 * suffix and never expire. removeBackupCache destroys all of them, and every lookup reuses an
 * existing cache by name before creating a new one.
 */
package com.jaldeza.web.client.cache;

import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.Caching;
import javax.cache.configuration.FactoryBuilder;
import javax.cache.configuration.MutableCacheEntryListenerConfiguration;
import javax.cache.configuration.MutableConfiguration;
import javax.cache.expiry.Duration;
import javax.cache.expiry.ModifiedExpiryPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basic cache provider to be used when specific cache is not provided.
 */
public class GeneralCacheProvider extends AbstractCacheProvider {

    private static final Logger LOG = LoggerFactory.getLogger(GeneralCacheProvider.class);

    /**
     * Null until configure runs, and every other method dereferences it.
     */
    private CacheManager cacheManager;

    @Override
    public void configure(Properties properties) {
        super.configure(properties);
        // A missing or empty CacheUri falls back to the bundled default file name inside
        // getCacheManager.
        cacheManager = getCacheManager(properties.getProperty("CacheUri"));
    }

    @Override
    public <K extends Serializable, V extends Serializable> Cache<K, V> provideCacheForClass(Class<K> cacheKeyClass,
                                                                                            Class<V> cacheValueClass,
                                                                                            String cacheName) {
        // The period is read as seconds, so 30 gives a 30-second expiry, while null keeps five
        // minutes.
        MutableConfiguration<K, V> cacheConfiguration = new MutableConfiguration<K, V>()
                .setTypes(cacheKeyClass, cacheValueClass)
                .setExpiryPolicyFactory(ModifiedExpiryPolicy.factoryOf(getCacheExpirationPeriod() == null
                        ? Duration.FIVE_MINUTES
                        : new Duration(TimeUnit.SECONDS, getCacheExpirationPeriod())))
                .setStatisticsEnabled(true);

        if (needCheckHostAvailability()) {
            // The listener holds this provider so it can reach provideBackupCacheForClass; the
            // null filter passes every event, and the two true flags ask for old values and
            // synchronous delivery.
            cacheConfiguration.addCacheEntryListenerConfiguration(
                    new MutableCacheEntryListenerConfiguration<>(
                            FactoryBuilder.factoryOf(new ExpiredEntityListener<K, V>(this)), null, true, true));
        }

        LOG.debug("Cache Manager URI {}", cacheManager.getURI());
        return getCache(cacheKeyClass, cacheValueClass, cacheName, cacheConfiguration);
    }

    /**
     * Provides the backup cache for the given key class, creating it if it does not exist yet.
     */
    public <K extends Serializable, V extends Serializable> Cache<K, V> provideBackupCacheForClass(
            Class<K> cacheKeyClass, Class<V> cacheValueClass) {

        // Named by key class only, so java.lang.String gives java.lang.String_backup, and all
        // value types with that key class share one backup cache.
        String cacheName = CacheUtil.getBackupCacheName(cacheKeyClass.getName());
        MutableConfiguration<K, V> cacheConfiguration =
                CacheUtil.getBackupCacheConfiguration(cacheKeyClass, cacheValueClass);

        LOG.debug("Backup Cache Manager URI {}", cacheManager.getURI());
        return getCache(cacheKeyClass, cacheValueClass, cacheName, cacheConfiguration);
    }

    private <K extends Serializable, V extends Serializable> Cache<K, V> getCache(Class<K> cacheKeyClass,
                                      Class<V> cacheValueClass, String cacheName, MutableConfiguration<K, V> cacheConfiguration) {
        Cache<K, V> resultCache = cacheManager.getCache(cacheName, cacheKeyClass, cacheValueClass);
        LOG.debug("Got cache {}", resultCache);
        // The passed configuration is used only here, so an existing cache keeps the settings it
        // was created with.
        if (resultCache == null) {
            LOG.debug("There is no existing cache with name '{}'", cacheName);
            resultCache = cacheManager.createCache(cacheName, cacheConfiguration);
            LOG.debug("Created cache {}", resultCache);
        }
        return resultCache;
    }

    /**
     * Removes all the existing backup caches.
     */
    public void removeBackupCache() {
        // Matches by suffix alone, so any cache whose name ends in _backup is destroyed, whoever
        // made it.
        for (String cacheName : cacheManager.getCacheNames()) {
            if (cacheName.endsWith(CacheUtil.BACKUP_SUFFIX)) {
                LOG.debug("Removing backup cache {}", cacheName);
                cacheManager.destroyCache(cacheName);
            }
        }
    }

    private CacheManager getCacheManager(String cacheManagerUri) {
        if (cacheManagerUri == null || cacheManagerUri.isEmpty()) {
            cacheManagerUri = "ehcache-default.xml";
        }
        // An existing file path is tried first, then the same name as a classpath resource, and
        // finally the provider's default manager.
        Path configPath = Paths.get(cacheManagerUri);
        if (Files.exists(configPath)) {
            // A null class loader lets the provider use its own default loader.
            return Caching.getCachingProvider().getCacheManager(configPath.toUri(), null);
        } else {
            URL cacheManagerUrl = getClass().getClassLoader().getResource(cacheManagerUri);

            if (cacheManagerUrl != null) {
                try {
                    return Caching.getCachingProvider().getCacheManager(cacheManagerUrl.toURI(), null);
                } catch (Exception e) {
                    // Any failure here, such as a resource URL that cannot be turned into a URI,
                    // falls through to the default manager below.
                    LOG.debug("Could not create CacheManager for URI {}. Trying default.", cacheManagerUri);
                }
            }
        }
        return Caching.getCachingProvider().getCacheManager();
    }
}
