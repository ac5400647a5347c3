/*
 * Base for cache providers that turns configuration Properties into the settings returned by the
 * CacheProvider getters. Subclasses supply only the named, Serializable-bound cache factory.
 * configure must run first; before it, the getters return false or null. Turning on the
 * availability check also requires ServiceUri, and the check builds a ServiceAvailabilityChecker
 * bound to this provider.
 */
package com.jaldeza.web.client.cache;

import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.cache.Cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the common cache settings: CacheEnabled, CacheExpirationDuration (milliseconds, or a number followed by a
 * time unit in round parenthesis, e.g. "5(MINUTES)"), ServiceAvailabilityCheck and ServiceUri.
 */
public abstract class AbstractCacheProvider implements CacheProvider {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractCacheProvider.class);

    /**
     * Matches a decimal count with an optional unit name in parentheses, allowing whitespace
     * around each part; for example " 5 ( minutes ) " gives group 1 "5" and group 2 "minutes".
     */
    private static final Pattern DURATION = Pattern.compile("\\s*(\\d+)\\s*(?:\\(\\s*(\\w+)\\s*\\))?\\s*");

    private boolean cacheEnabled;
    private Integer cacheExpirationPeriod;
    private boolean checkHostAvailability;
    private ServiceAvailabilityChecker serviceChecker;

    @Override
    public void configure(Properties properties) {
        // Settings that are missing or not "true" (compared ignoring case) leave caching disabled.
        cacheEnabled = Boolean.parseBoolean(properties.getProperty("CacheEnabled", "false"));
        cacheExpirationPeriod = parseDuration(properties.getProperty("CacheExpirationDuration"));
        checkHostAvailability = Boolean.parseBoolean(properties.getProperty("ServiceAvailabilityCheck", "false"));
        String serviceUri = properties.getProperty("ServiceUri");
        // The checker is built only when both the flag and the URI are present.
        if (checkHostAvailability && serviceUri != null) {
            serviceChecker = new ServiceAvailabilityChecker(serviceUri, this);
        } else {
            // Resets the flag when ServiceUri is absent, so needCheckHostAvailability never
            // reports true while getServiceChecker returns null.
            checkHostAvailability = false;
        }
    }

    /**
     * Returns null for a missing, blank or malformed value so the period stays unset; a malformed
     * value also logs a warning.
     */
    private static Integer parseDuration(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        Matcher matcher = DURATION.matcher(value);
        if (!matcher.matches()) {
            LOG.warn("Wrong CacheExpirationDuration: '{}'. Using the default.", value);
            return null;
        }
        // The unit name is upper-cased before the lookup, so "minutes" resolves to MINUTES; a name
        // that is not a TimeUnit constant makes valueOf throw IllegalArgumentException out of
        // configure.
        TimeUnit unit = matcher.group(2) == null ? TimeUnit.MILLISECONDS
                : TimeUnit.valueOf(matcher.group(2).toUpperCase());
        // Converts to whole seconds, truncating: "5(MINUTES)" gives 300, a bare "1500" is read as
        // milliseconds and gives 1, and "999" gives 0.
        return (int) unit.toSeconds(Long.parseLong(matcher.group(1)));
    }

    @Override
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Override
    public boolean needCheckHostAvailability() {
        return checkHostAvailability;
    }

    @Override
    public ServiceAvailabilityChecker getServiceChecker() {
        return serviceChecker;
    }

    /**
     * @return the cache expiration period in seconds, or null when not configured
     */
    public Integer getCacheExpirationPeriod() {
        // Set by configure from CacheExpirationDuration.
        return cacheExpirationPeriod;
    }

    /**
     * The cache is named after its key and value classes.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <K, V> Cache<K, V> provideCacheForClass(Class<K> cacheKeyClass, Class<V> cacheValueClass) {
        // The raw casts let the unbounded K and V reach the Serializable-bounded overload; the
        // name joins both class names with "-", e.g. "java.lang.String-java.lang.Integer".
        return provideCacheForClass((Class) cacheKeyClass, (Class) cacheValueClass,
                cacheKeyClass.getName() + "-" + cacheValueClass.getName());
    }
}
