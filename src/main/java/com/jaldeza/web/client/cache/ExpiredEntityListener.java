package com.jaldeza.web.client.cache;

import java.io.Serializable;

import javax.cache.Cache;
import javax.cache.event.CacheEntryEvent;
import javax.cache.event.CacheEntryExpiredListener;
import javax.cache.event.CacheEntryListenerException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listener for expired cache entries.
 * <p>
 * This listener puts the expired entries into a backup cache when the service is not available.
 * </p>
 */
public class ExpiredEntityListener<K, V> implements CacheEntryExpiredListener<K, V>, Serializable {

    private static final Logger LOG = LoggerFactory.getLogger(ExpiredEntityListener.class);

    private CacheProvider cacheProvider;

    public ExpiredEntityListener(CacheProvider cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public void onExpired(Iterable<CacheEntryEvent<? extends K, ? extends V>> events)
            throws CacheEntryListenerException {
        // Expired entries are kept only while the service is unreachable; otherwise they are
        // simply dropped.
        if (!cacheProvider.getServiceChecker().isHostAvailable()) {
            for (CacheEntryEvent event : events) {
                // The cast requires the provider to be a GeneralCacheProvider; the backup cache is
                // the one of the key's class, which the readers of the backup ask for.
                Cache backupCache = ((GeneralCacheProvider) cacheProvider)
                        .provideBackupCacheForClass((Class) event.getKey().getClass(), Serializable.class);
                LOG.warn("Service is not available. Put value into backup cache.");
                backupCache.put(event.getKey(), event.getValue());
            }
        }
    }
}
