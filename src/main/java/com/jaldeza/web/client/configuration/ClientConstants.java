package com.jaldeza.web.client.configuration;

/**
 * Holds configuration key names and defaults only; the private constructor stops instantiation.
 */
public final class ClientConstants {
    private ClientConstants() {
    }

    /**
     * Constants for caching configuration.
     */
    public static final class Cache {
        /**
         * Client cache enabled flag switch.
         */
        public static final String CLIENT_CACHE_ENABLED = "CacheEnabled";

        /**
         * URI of custom cache provider used with the client properties.<p/>
         * The that is assigned to this property may have several formats:<br/>
         *
         * <ul>
         * <li>
         *     <code>%CLASSPATH%ehcache.xml</code> - loads the cache configuration from file in the CLASSPATH.
         * </li>
         * <li>
         *     <code>%URL%http://192.168.0.1/tcd/ehcache.xml</code> - loads the cache configuration from resource, indicated
         *     by {@literal http://192.168.0.1/tcd/ehcache.xml} url.
         * </li>
         * </ul>
         */
        public static final String CLIENT_CACHE_URI = "CacheUri";

        /**
         * Defines default client cache URI property value. This corresponds to an ehcache.xml file located in the
         * classpath. Make sure that no custom provider with same name exists.
         */
        public static final String DEFAULT_CACHE_URI = "ehcache-default.xml";

        /**
         * The maximum duration of entry liveliness before it expires in the cache. Entries will be updated by their
         * content after the specified amount of time (milliseconds as default measurement or SECONDS(MILLISECONDS) |
         * SECONDS(SECONDS) | MINUTES | HOURS | DAYS , where time unit expressions are enclosed in round parenthesis).
         */
        public static final String CLIENT_CACHE_EXPIRATION_DURATION = "CacheExpirationDuration";

        /**
         * Defines the cache connection timeout in milliseconds.
         */
        public static final String CLIENT_CACHE_CONNECTION_TIMEOUT = "CacheConnectionTimeout";

        /**
         * Defines the default cache connection timeout in milliseconds.
         */
        public static final String CLIENT_CACHE_CONNECTION_TIMEOUT_DEFAULT = "10000";

        /**
         * Defines whether to verify Cache service availability at client creation. This might cause unwanted overhead,
         * especially if non-default CacheService implementations are used.
         */
        public static final String CLIENT_CACHE_SERVICE_AVAILABILITY_CHECK = "ServiceAvailabilityCheck";

        /**
         * The name of the cache provider class for Redis caching configuration.
         */
        public static final String CLIENT_CACHE_PROVIDER_CLASSNAME = "CacheProviderClass";

        /**
         * The client Id used for communicating with redis server.
         */
        public static final String CLIENT_CACHE_ID = "CacheClientId";

        /**
         * The default client Id used for communicating with redis server.
         */
        public static final String CLIENT_CACHE_ID_DEFAULT = "defaultCacheClientId";

        /**
         * The password used for communicating with redis server.
         */
        public static final String CLIENT_CACHE_PASSWORD = "CachePassword";

        /**
         * The compression threshold in bytes for communicating with redis server.
         */
        public static final String CLIENT_CACHE_COMPRESSION_THRESHOLD = "CacheCompressionThreshold";

        /**
         * The default compression threshold in bytes for communicating with redis server.
         */
        public static final Integer CLIENT_CACHE_COMPRESSION_THRESHOLD_DEFAULT = 256;

        /**
         * The pool max total for the connections to the redis server.
         */
        public static final String CLIENT_CACHE_REDIS_POOL_MAX_TOTAL = "CacheRedisPoolMaxTotal";

        /**
         * The default pool max total for the connections to the redis server.
         */
        public static final Integer CLIENT_CACHE_REDIS_POOL_MAX_TOTAL_DEFAULT = 200;

        /**
         * The keep redis connection alive.
         */
        public static final String CLIENT_CACHE_REDIS_POOL_TEST_WHILE_IDLE = "CacheRedisPoolTestWhileIdle";

        /**
         * The default keep redis connection alive.
         */
        public static final Boolean CLIENT_CACHE_REDIS_POOL_TEST_WHILE_IDLE_DEFAULT = false;

        /**
         * Private so these constants are reached statically and the holder is never instantiated.
         */
        private Cache() {
        }
    }

    /**
     * Constants for security configuration.
     */
    public static final class Security {

        /**
         * Client id.
         */
        public static final String CLIENT_ID = "ClientId";

        /**
         * Client secret.
         */
        public static final String CLIENT_SECRET = "ClientSecret";

        /**
         * Token provider class name.
         */
        public static final String CLIENT_TOKEN_PROVIDER = "TokenProvider";

        /**
         * Private so these constants are reached statically and the holder is never instantiated.
         */
        private Security() {
        }
    }

    /**
     * Constants for versioning.
     */
    public static final class Versioning {

        /**
         * Check compatibility between the current client and the Telmerex Content Delivery deployment to which it is
         * connecting.
         */
        public static final String CHECK_VERSION_COMPATIBILITY = "CheckVersionCompatibility";
    }
}
