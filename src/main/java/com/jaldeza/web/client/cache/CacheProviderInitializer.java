/*
 * Builds a CacheProvider from properties by loading the class named in CacheProviderClass and
 * calling its no-argument constructor. When that name is blank, or loading or construction fails,
 * it logs at debug level and uses a GeneralCacheProvider. Either way the chosen provider is then
 * configured with the same properties.
 */
package com.jaldeza.web.client.cache;

import com.jaldeza.web.discovery.util.CommonUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util class for initialising CacheProvider based on configuration.
 */
public class CacheProviderInitializer {
    private static final Logger LOG = LoggerFactory.getLogger(CacheProviderInitializer.class);

    private CacheProviderInitializer() {
    }

    /**
     * Initialises CacheProvider based on configuration.
     *
     * @param properties the base of configuration
     * @return configured CacheProvider
     */
    public static CacheProvider getCacheProvider(Properties properties) {
        String cacheProviderClassName = properties.getProperty("CacheProviderClass");
        CacheProvider cacheProvider;
        // A blank name skips reflection entirely and goes straight to the default.
        if (CommonUtils.isBlank(cacheProviderClassName)) {
            cacheProvider = logAndGetDefaultCache(cacheProviderClassName);
        } else {
            try {
                Class<?> cacheProviderClass = Class.forName(cacheProviderClassName);
                Constructor<?> cacheProviderConstructor = cacheProviderClass.getDeclaredConstructor();
                // This lets a private or package-private no-argument constructor be used as well.
                cacheProviderConstructor.setAccessible(true);
                cacheProvider = (CacheProvider) cacheProviderConstructor.newInstance();
            } catch (NoSuchMethodException | InstantiationException | ClassNotFoundException
                    | IllegalAccessException | InvocationTargetException e) {
                // Each listed reflection failure is swallowed here and logged only at debug level.
                cacheProvider = logAndGetDefaultCache(cacheProviderClassName);
            }
        }
        // Runs after the choice is made, so the default provider receives the same properties.
        cacheProvider.configure(properties);
        return cacheProvider;
    }

    private static CacheProvider logAndGetDefaultCache(String cacheProviderClassName) {
        LOG.debug("Unable to initialize cache provider using configuration {}: '{}'."
                        + " Using default GeneralCacheProvider",
                "CacheProviderClass", cacheProviderClassName);
        return new GeneralCacheProvider();
    }
}
