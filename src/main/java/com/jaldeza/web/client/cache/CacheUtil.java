package com.jaldeza.web.client.cache;

import java.io.Serializable;

import javax.cache.configuration.MutableConfiguration;
import javax.cache.expiry.Duration;
import javax.cache.expiry.ModifiedExpiryPolicy;

/**
 * Util class with Cache helper methods.
 */
public class CacheUtil {

    /**
     * removeBackupCache finds backup caches by this suffix, so main cache names must not end with
     * it.
     */
    public static final String BACKUP_SUFFIX = "_backup";

    private CacheUtil() {
    }

    /**
     * Generates name for backup cache.
     *
     * @param cacheName the name of main cache
     * @return the backup cache name
     */
    public static String getBackupCacheName(String cacheName) {
        // For example "com.Foo" becomes "com.Foo_backup".
        return cacheName + BACKUP_SUFFIX;
    }


    /**
     * Gets MutableConfiguration for backup cache.
     *
     * @param cacheKeyClass the key for cache
     * @param cacheValueClass the value for cache
     * @param <K> the class of key
     * @param <V> the value of key
     * @return the configuration for backup cache
     */
    public static <K extends Serializable, V extends Serializable>
    MutableConfiguration<K, V> getBackupCacheConfiguration(Class<K> cacheKeyClass, Class<V> cacheValueClass) {
        // Backup entries never expire after a write, so they stay until the backup cache is
        // destroyed.
        return new MutableConfiguration<K, V>()
                .setTypes(cacheKeyClass, cacheValueClass)
                .setExpiryPolicyFactory(ModifiedExpiryPolicy.factoryOf(Duration.ETERNAL))
                .setStatisticsEnabled(true);
    }
}
