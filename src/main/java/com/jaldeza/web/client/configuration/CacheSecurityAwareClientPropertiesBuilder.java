package com.jaldeza.web.client.configuration;

import com.jaldeza.odata.client.ClientPropertiesBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * <p>Provides support for building cache/security client configuration properties only if this type of client
 * is assigned to the facade interface and its corresponding client implementation.
 */
public class CacheSecurityAwareClientPropertiesBuilder extends ClientPropertiesBuilder {

    /**
     * <p>Constructs a instance for client properties.
     */
    public CacheSecurityAwareClientPropertiesBuilder() {
    }

    /**
     * Constructs a CacheSecurityAwareClientPropertiesBuilder instance and initializes it with specified properties.
     *
     * @param configValues the properties.
     */
    public CacheSecurityAwareClientPropertiesBuilder(Map<String, String> configValues) {
        super(configValues);
        // build() hands back the live properties of the parent builder, so the cache and security
        // keys copied in below land in the same object later calls return.
        Properties properties = build();

        // Only these keys are copied over; any other cache or security key in configValues is
        // ignored here. The compression threshold appears twice, which just copies it twice with
        // the same value.
        final List<String> propertyNames = Arrays.asList(ClientConstants.Cache.CLIENT_CACHE_ENABLED,
                ClientConstants.Cache.CLIENT_CACHE_URI,
                ClientConstants.Cache.CLIENT_CACHE_EXPIRATION_DURATION,
                ClientConstants.Cache.CLIENT_CACHE_ID,
                ClientConstants.Cache.CLIENT_CACHE_PASSWORD,
                ClientConstants.Cache.CLIENT_CACHE_COMPRESSION_THRESHOLD,
                ClientConstants.Cache.CLIENT_CACHE_REDIS_POOL_MAX_TOTAL,
                ClientConstants.Cache.CLIENT_CACHE_REDIS_POOL_TEST_WHILE_IDLE,
                ClientConstants.Cache.CLIENT_CACHE_CONNECTION_TIMEOUT,
                ClientConstants.Cache.CLIENT_CACHE_COMPRESSION_THRESHOLD,
                ClientConstants.Security.CLIENT_ID,
                ClientConstants.Security.CLIENT_SECRET);
        propertyNames.forEach(key -> fillProperties(configValues, properties, key));
    }

    /**
     * Keys missing from configValues are skipped, so a value already present in the properties is
     * kept rather than cleared.
     */
    private void fillProperties(Map<String, String> configValues, Properties propertiesToFill, String propertyKey) {
        String propertyValue = configValues.get(propertyKey);
        if (propertyValue != null) {
            propertiesToFill.setProperty(propertyKey, propertyValue);
        }
    }

    /**
     * Each setter writes through build() into the shared properties and returns this, so calls can
     * be chained.
     */
    public CacheSecurityAwareClientPropertiesBuilder withCaching(boolean cacheEnabled) {
        build().setProperty(ClientConstants.Cache.CLIENT_CACHE_ENABLED, Boolean.toString(cacheEnabled));
        return this;
    }

    public CacheSecurityAwareClientPropertiesBuilder withCachingUri(String cacheUri) {
        build().setProperty(ClientConstants.Cache.CLIENT_CACHE_URI, cacheUri);
        return this;
    }

    /**
     * A null duration throws NullPointerException before anything is set.
     */
    public CacheSecurityAwareClientPropertiesBuilder withCacheExpirationDuration(Long cacheExpirationTime) {
        build().setProperty(ClientConstants.Cache.CLIENT_CACHE_EXPIRATION_DURATION, cacheExpirationTime.toString());
        return this;
    }

    /**
     * Sets the client id.
     *
     * @param clientId the client id.
     * @return a CacheSecurityAwareClientPropertiesBuilder instance.
     */
    public CacheSecurityAwareClientPropertiesBuilder withClientId(String clientId) {
        build().setProperty(ClientConstants.Security.CLIENT_ID, clientId);
        return this;
    }

    /**
     * Sets the client secret.
     *
     * @param clientSecret the client secret.
     * @return a CacheSecurityAwareClientPropertiesBuilder instance.
     */
    public CacheSecurityAwareClientPropertiesBuilder withClientSecret(String clientSecret) {
        build().setProperty(ClientConstants.Security.CLIENT_SECRET, clientSecret);
        return this;
    }

    /**
     * Set configuration of facade client resource proxy.
     *
     * @param serviceUri service entry point
     * @return a CacheSecurityAwareClientPropertiesBuilder instance.
     */
    @Override
    public CacheSecurityAwareClientPropertiesBuilder withServiceUri(String serviceUri) {
        // Overridden only to narrow the return type, so chaining keeps access to the cache and
        // security setters.
        super.withServiceUri(serviceUri);
        return this;
    }

    /**
     * Set configuration of facade client timeout.
     *
     * @param timeout resource connection timout
     * @return a CacheSecurityAwareClientPropertiesBuilder instance.
     */
    @Override
    public CacheSecurityAwareClientPropertiesBuilder withClientTimeout(Integer timeout) {
        super.withClientTimeout(timeout);
        return this;
    }

    /**
     * Set configuration hostname of proxy server for facade client.
     *
     * @param proxyHostName Hostname of proxy server
     * @return a CacheSecurityAwareClientPropertiesBuilder instance.
     */
    @Override
    public CacheSecurityAwareClientPropertiesBuilder withProxyHostName(String proxyHostName) {
        super.withProxyHostName(proxyHostName);
        return this;
    }

    /**
     * Set configuration of proxy server port for facade client.
     *
     * @param proxyPortNumber Port of proxy server.
     * @return a CacheSecurityAwareClientPropertiesBuilder instance.
     */
    @Override
    public CacheSecurityAwareClientPropertiesBuilder withProxyPort(Integer proxyPortNumber) {
        super.withProxyPort(proxyPortNumber);
        return this;
    }
}
