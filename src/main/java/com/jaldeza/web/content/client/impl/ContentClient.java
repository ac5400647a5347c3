/*
 * Fetches single entities, entity lists, action results and raw streams from a content service
 * through two OData clients, picking the client by entity class name and query type. When the
 * cache provider is enabled, results are looked up under a key built from the query and stored
 * after a successful remote fetch. On a cache miss while the host is reported unavailable, a
 * backup cache is consulted instead. Every remote call runs through the retry supporter with the
 * shared retry variables and a supplier of request properties. The constructor must create the V4
 * client before the version manager, which needs that client's service URL.
 */
package com.jaldeza.web.content.client.impl;

import com.jaldeza.odata.client.BoundFunctionClientQuery;
import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.ODataClientFactoryImpl;
import com.jaldeza.odata.client.ODataV4ClientComponentsProvider;
import com.jaldeza.odata.client.api.ODataActionClientQuery;
import com.jaldeza.odata.client.api.ODataClient;
import com.jaldeza.odata.client.api.ODataClientComponentsProvider;
import com.jaldeza.odata.client.api.ODataClientFactory;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.odata.client.api.exception.ODataClientException;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.web.client.cache.CacheProvider;
import com.jaldeza.web.client.cache.CacheProviderInitializer;
import com.jaldeza.web.client.cache.GeneralCacheProvider;
import com.jaldeza.web.client.configuration.api.ConfigurationException;
import com.jaldeza.web.client.versions.ContentVersionManager;
import com.jaldeza.web.client.versions.Version;
import com.jaldeza.web.content.client.ContentClientApi;
import com.jaldeza.web.content.client.RequestParametersSupporter;
import com.jaldeza.web.content.client.RequestRetrySupporter;
import com.jaldeza.web.content.client.configuration.impl.ContentServiceClientConfigurationLoader;
import com.jaldeza.web.content.client.odata.v2.edm.BinaryContent;
import com.jaldeza.web.content.client.odata.v2.edm.BinaryMeta;
import com.jaldeza.web.content.client.odata.v2.edm.BinaryVariant;
import com.jaldeza.web.content.client.odata.v2.edm.Component;
import com.jaldeza.web.content.client.odata.v2.edm.Page;
import com.jaldeza.web.content.client.odata.v2.edm.PageContent;
import com.jaldeza.web.content.client.odata.v2.edm.Schema;
import com.jaldeza.web.content.client.odata.v2.edm.StructureGroup;
import com.jaldeza.web.content.client.odata.v2.edm.Template;
import com.jaldeza.web.content.client.util.ClientCacheKeyEnhancer;
import com.jaldeza.web.content.odata.model.ComponentPresentation;
import com.jaldeza.web.content.odata.model.ComponentPresentationMeta;
import com.jaldeza.web.content.odata.model.CustomMeta;
import com.jaldeza.web.content.odata.model.Keyword;
import com.jaldeza.web.content.odata.model.KeywordRelation;
import com.jaldeza.web.content.odata.model.KeywordURIs;
import com.jaldeza.web.content.odata.model.PublicationMappingImpl;
import com.jaldeza.web.content.odata.model.PublicationUrls;
import com.jaldeza.web.linking.LinkImpl;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.cache.Cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentClient implements ContentClientApi {

    private static final Logger LOG = LoggerFactory.getLogger(ContentClient.class);

    /**
     * Fallback delay used whenever the configured value is missing, empty or below 1.
     */
    private static final int DEFAULT_DELAY_FACTOR = 100;
    /**
     * Fallback retry count used whenever the configured value is missing, empty or below 1.
     */
    private static final int DEFAULT_MAX_RETRIES = 3;

    /**
     * Static, so all instances share these counters; they are updated in getFromCache and only
     * reported in its trace log, and being atomic keeps concurrent lookups from losing increments.
     */
    private final static AtomicLong HIT_CACHE = new AtomicLong();
    private final static AtomicLong HIT_BACKUP_CACHE = new AtomicLong();
    private final static AtomicLong MISS_CACHE = new AtomicLong();

    /**
     * Holds variables which are configurable for retry connection by Properties file
     */
    private RetryConnectionVariables variables = new RetryConnectionVariables();

    /**
     * Static inner class to hold configurable variables for retry connection
     */
    public static class RetryConnectionVariables {

        /**
         * Holds the delay factor between retries, defaults to {@value DEFAULT_DELAY_FACTOR}.
         */
        private int attemptDelayFactor = DEFAULT_DELAY_FACTOR;

        /**
         * Holds the maxRetryCount to connect to Discovery Service
         */
        private int maxRetryCount = DEFAULT_MAX_RETRIES;

        /**
         * Sets delayFactor by Properties file and {@value DEFAULT_DELAY_FACTOR} as default.
         * If configured value is less than 1, it sets to default value.
         *
         * @param attemptDelayFactor delayFactor to retry connect to Discovery Service in MILLISECONDS
         */
        public void setAttemptDelayFactor(int attemptDelayFactor) {
            // Zero and negative values both fall back, so 0 becomes 100 while 250 is kept as 250.
            if (attemptDelayFactor < 1) {
                this.attemptDelayFactor = DEFAULT_DELAY_FACTOR;
            } else {
                this.attemptDelayFactor = attemptDelayFactor;
            }
        }

        /**
         * Sets maxRetryCount by Properties file and {@value DEFAULT_MAX_RETRIES} as default.
         * If configured value is less than 1, it sets to default value.
         *
         * @param maxRetryCount max retry count to connect to Discovery Service
         */
        public void setMaxRetryCount(int maxRetryCount) {
            // Same fallback rule as the delay, so -2 becomes 3 while 5 stays 5.
            if (maxRetryCount < 1) {
                this.maxRetryCount = DEFAULT_MAX_RETRIES;
            } else {
                this.maxRetryCount = maxRetryCount;
            }
        }

        /**
         * Creates default RetryConnectionVariables with default "retry config"
         */
        public RetryConnectionVariables() {
            // Passing zeros routes through the setters, so a default instance ends up with a delay
            // of 100 and 3 retries.
            this(0, 0);
        }

        /**
         * Creates new RetryConnectionVariables object with given parameters
         *
         * @param attemptDelayFactor delay factor for each retry attempt
         * @param maxRetryCount      max retry count to connect to Discovery Service
         */
        public RetryConnectionVariables(int attemptDelayFactor, int maxRetryCount) {
            // Uses the setters instead of direct assignment so the below-1 fallback also applies
            // to constructor arguments.
            this.setAttemptDelayFactor(attemptDelayFactor);
            this.setMaxRetryCount(maxRetryCount);
        }

        /**
         * Gets attempt delay factor.
         */
        public int getAttemptDelayFactor() {
            return attemptDelayFactor;
        }

        /**
         * Gets max retry count.
         */
        public int getMaxRetryCount() {
            return maxRetryCount;
        }
    }

    /**
     * Fully qualified names checked first in isV2; a match sends the request to the V4 client, and
     * the same list configures the V4 provider.
     */
    private static final List<String> ODATA_EDM_ENTITY_CLASSES =
      Stream.of(
            Keyword.class.getName(),
            CustomMeta.class.getName(),
            KeywordRelation.class.getName(),
            KeywordURIs.class.getName(),
            PublicationMappingImpl.class.getName(),
            PublicationUrls.class.getName(),
            LinkImpl.class.getName(),
            ComponentPresentation.class.getName(),
            ComponentPresentationMeta.class.getName())
      .collect(Collectors.toList());

    /**
     * Several classes here share simple names with the other list, such as the two Keyword
     * classes, so only fully qualified names keep the routing unambiguous.
     */
    private static final List<String> ODATA_V2_EDM_ENTITY_CLASSES =
      Stream.of(
            BinaryContent.class.getName(),
            BinaryMeta.class.getName(),
            BinaryVariant.class.getName(),
            Page.class.getName(),
            Component.class.getName(),
            com.jaldeza.web.content.client.odata.v2.edm.ComponentPresentation.class.getName(),
            com.jaldeza.web.content.client.odata.v2.edm.CustomMeta.class.getName(),
            com.jaldeza.web.content.client.odata.v2.edm.Keyword.class.getName(),
            PageContent.class.getName(),
            Schema.class.getName(),
            StructureGroup.class.getName(),
            Template.class.getName(),
            com.jaldeza.web.content.client.odata.v2.edm.KeywordRelation.class.getName())
      .collect(Collectors.toList());

    /**
     * Used only for classes in the V2 list that are not also caught by the function-query checks
     * in isV2.
     */
    private ODataClient oDataV2Client;
    private ODataClient oDataClient;
    /**
     * Taken from the V4 provider during initODataV4Client and read once by the constructor to
     * build the version manager.
     */
    private URL oDataClientURL;
    private final CacheProvider cacheProvider;
    /**
     * Stays null when caching is disabled; every read or write is guarded by isCacheEnabled.
     */
    private Cache<String, Serializable> queryCache;

    private final RequestRetrySupporter requestRetrySupporter;
    private final RequestParametersSupporter requestParametersSupporter;
    /**
     * When true, single-entity fetches and actions fail fast on an incompatible service version;
     * list fetches and input streams skip the check.
     */
    private boolean checkVersionCompatibility;
    private final ContentVersionManager versionManager;

    /**
     * Delegates using the retry properties supplied by the same configuration loader.
     */
    ContentClient(ContentServiceClientConfigurationLoader configLoader) throws ConfigurationException {
        this(configLoader, configLoader.getDiscoveryServiceRetryProperties());
    }

    ContentClient(ContentServiceClientConfigurationLoader configLoader,
                  Properties contentServiceClientRetryProperties) throws ConfigurationException {
        Properties cacheConfiguration = configLoader.getCacheConfiguration();
        this.cacheProvider = CacheProviderInitializer.getCacheProvider(cacheConfiguration);
        // The query cache is only obtained when caching is on, which is why later code re-checks
        // isCacheEnabled before touching it.
        if (cacheProvider.isCacheEnabled()) {
            this.queryCache = cacheProvider.provideCacheForClass(String.class, Serializable.class);
        }

        // One factory builds both clients; each init also turns URL encoding off on its client.
        ODataClientFactory oDataClientFactory = new ODataClientFactoryImpl();
        initODataV2Client(oDataClientFactory, configLoader.getContentV2Configuration());
        initODataV4Client(oDataClientFactory, configLoader.getContentV4Configuration());

        this.requestParametersSupporter = new ClientRequestParamsSupporter(configLoader, configLoader);
        this.requestRetrySupporter = new ClientRequestRetrySupporter();

        this.checkVersionCompatibility = configLoader.checkVersionCompatibility();
        // Depends on oDataClientURL set in initODataV4Client; reordering the init calls below this
        // line would leave the URL null here.
        this.versionManager = new ContentVersionManager(oDataClientURL.toString(),
                requestParametersSupporter.buildRequestProperties());

        // A missing or empty value calls the setter with 0, which restores the default; "250"
        // gives 250, "0" gives 100, and a non-numeric value makes Integer.parseInt throw out of
        // the constructor.
        String configuredValue = (String) contentServiceClientRetryProperties.get(
                "DiscoveryServiceDelayBetweenRetries");
        if (configuredValue != null && configuredValue.length() > 0) {
            variables.setAttemptDelayFactor(Integer.parseInt(configuredValue));
        } else {
            variables.setAttemptDelayFactor(0);
        }

        // Same parsing rule for the attempt limit: absent, empty or below 1 yields 3.
        configuredValue = (String) contentServiceClientRetryProperties.get(
                "DiscoveryServiceMaximumAttemptsToRetry");
        if (configuredValue != null && configuredValue.length() > 0) {
            variables.setMaxRetryCount(Integer.parseInt(configuredValue));
        } else {
            variables.setMaxRetryCount(0);
        }

    }

    /**
     * A null result is never cached, so a missing entity is fetched remotely again on every call.
     * With caching on, a miss while the host is down and the backup cache is empty throws from
     * getFromCache instead of returning null.
     */
    @Override
    public <T> T getEntity(final String entityClassName, final ODataClientQuery query) {
        if (!cacheProvider.isCacheEnabled()) {
            return (T) getEntityFromDataStore(entityClassName, query);
        } else {
            LOG.trace("Cache is enabled, trying to get entity from cache");
            String key = createCacheKey(query);
            Serializable object = getFromCache(queryCache, key);
            if (object == null) {
                LOG.trace("No such query in cache, getting from data store");
                object = (Serializable) getEntityFromDataStore(entityClassName, query);
                if (object != null) {
                    queryCache.put(key, object);
                }
            }
            return (T) object;
        }
    }

    /**
     * Mirrors getEntity but casts the whole list to Serializable for caching; lists skip the
     * version check and the chunked-transfer headers applied to single entities.
     */
    @Override
    public <T> List<T> getEntities(final String entityClassName, final ODataClientQuery query) {
        Object entities;
        if (!cacheProvider.isCacheEnabled()) {
            entities = getEntitiesFromStorage(entityClassName, query);
        } else {
            LOG.trace("Cache is enabled, trying to get entity from cache");
            String key = createCacheKey(query);
            entities = getFromCache(queryCache, key);
            if (entities == null) {
                LOG.trace("No such query in cache, getting from data store");
                entities = getEntitiesFromStorage(entityClassName, query);
                if (entities != null) {
                    queryCache.put(key, (Serializable) entities);
                }
            }
        }
        return (List<T>) entities;
    }

    /**
     * Three outcomes: a primary hit returns the value, a miss with an unavailable host returns the
     * backup value or throws, and any other miss returns null so the caller goes to the remote
     * service.
     */
    private Serializable getFromCache(final Cache<String, Serializable> cache, final String key) {
        LOG.trace("Cache is enabled, trying to get entity from cache, Hit/miss/backup:"
                + HIT_CACHE.get() + "/" + MISS_CACHE.get() + "/" + HIT_BACKUP_CACHE.get() + ", key:" + key);
        Serializable object = cache.get(key);
        // item is in cache
        if (object != null) {
            HIT_CACHE.incrementAndGet();
            return object;
        }
        // it should be checking before getting backupCache
        if ((cacheProvider.needCheckHostAvailability()) && (!cacheProvider.getServiceChecker().isHostAvailable()) && (cacheProvider instanceof GeneralCacheProvider)) {
            LOG.trace("Host is not available. Trying to get entity from backup cache");
            GeneralCacheProvider generalCacheProvider = (GeneralCacheProvider) cacheProvider;
            Cache<String, Serializable> backupCache = generalCacheProvider.provideBackupCacheForClass(String.class, Serializable.class);
            object = backupCache.get(key);
            if (object == null) {
                // With the host down and no backup value, a remote fetch is not attempted at all;
                // the caller gets this exception.
                throw new RuntimeException("The service is not available and cache does not contain value for key: " + key);
            }
            HIT_BACKUP_CACHE.incrementAndGet();
            return object;
        }
        LOG.trace("Entity ({}) is not found in cache", key);
        MISS_CACHE.incrementAndGet();
        return null;
    }

    private Object getEntityFromDataStore(final String entityClassName, final ODataClientQuery query) {

        // Checked before any request so an incompatible service never receives the query.
        if (checkVersionCompatibility && !versionManager.isCompatible()) {
            LOG.debug("CIL doesn't support CIS {}", versionManager.getServiceVersion());
            throw new ODataClientRuntimeException("Unsupported version: " + versionManager.getServiceVersion());
        }

        // The finally block logs elapsed time even when the fetch throws.
        final long time = System.currentTimeMillis();

        try {
            if (isV2(entityClassName, query)) {
                // On the V2 path a "No resource was found for the requested item" error becomes
                // null, so getEntity returns null and caches nothing; any other runtime error is
                // rethrown.
                return requestRetrySupporter.runWithRetry(variables, requestProperties -> {
                    try {
                        return oDataV2Client.getEntity(requestProperties, query);
                    } catch (ODataClientRuntimeException e) {
                        if (e.getMessage().contains("No resource was found for the requested item")) {
                            return null;
                        }
                        throw e;
                    }
                }, () -> buildRequestProperties(query.isStreamingSupport()));
            }
            // The V4 path passes every exception through unchanged.
            return requestRetrySupporter.runWithRetry(variables,
                    requestProperties -> oDataClient.getEntity(requestProperties, query),
                    () -> buildRequestProperties(query.isStreamingSupport()));
        } finally {
            LOG.trace("Fetching entity ({}) from DB took {} ms", entityClassName, System.currentTimeMillis() - time);
        }
    }

    /**
     * Streaming queries get both TE and X-Odata-TE set to chunked on top of the configured request
     * properties.
     */
    private Map<String, String> buildRequestProperties(boolean httpChunked) {
        Map<String, String> properties = requestParametersSupporter.buildRequestProperties();
        if (httpChunked) {
            properties.put("TE", "chunked");
            properties.put("X-Odata-TE", "chunked");
        }
        return properties;
    }


    /**
     * isV2 runs once before the retry call, so an unknown class name throws without any request
     * being attempted.
     */
    private List<?> getEntitiesFromStorage(final String entityClassName, final ODataClientQuery query) {
        return requestRetrySupporter.runWithRetry(variables,
                isV2(entityClassName, query)
                        ? requestProperties -> oDataV2Client.getEntities(requestProperties, query)
                        : requestProperties -> oDataClient.getEntities(requestProperties, query),
                requestParametersSupporter::buildRequestProperties);

    }

    /**
     * Order matters: the V4 list and function queries are checked first, so a
     * FunctionImportClientQuery for Page goes to the V4 client even though Page is in the V2 list,
     * and an unlisted name with a plain query throws.
     */
    private boolean isV2(String entityClassName, ODataClientQuery query) {
        if (ODATA_EDM_ENTITY_CLASSES.contains(entityClassName)
                || query instanceof FunctionImportClientQuery
                || query instanceof BoundFunctionClientQuery) {
            return false;
        } else if (ODATA_V2_EDM_ENTITY_CLASSES.contains(entityClassName)) {
            return true;
        } else {
            throw new ODataClientRuntimeException("No entity defined for the specified entity type : " + entityClassName);
        }
    }

    /**
     * Always uses the V4 client; results are cached only when the caller passes isCached and
     * caching is enabled.
     */
    @Override
    public Object performAction(final ODataActionClientQuery query, final boolean isCached) {
        if (checkVersionCompatibility && !versionManager.isCompatible()) {
            LOG.debug("CIL doesn't support CIS {}", versionManager.getServiceVersion());
            throw new ODataClientRuntimeException("Unsupported version: " + versionManager.getServiceVersion());
        }

        if (isCached && cacheProvider.isCacheEnabled()) {
            LOG.trace("Cache is enabled, trying to get entity from cache");
            // Uses the action-specific key, which differs from the key getEntity and getEntities
            // build for the same query.
            String key = createActionQueryCacheKey(query);
            Object object = getFromCache(queryCache, key);
            if (object == null) {
                LOG.trace("No such query in cache, getting from data store");
                object = requestRetrySupporter.runWithRetry(variables,
                        requestProperties -> oDataClient.performAction(requestProperties, query),
                        requestParametersSupporter::buildRequestProperties);
                if (object != null) {
                    queryCache.put(key, (Serializable) object);
                }
            }
            return object;
        } else {
            return requestRetrySupporter.runWithRetry(variables,
                    requestProperties -> oDataClient.performAction(requestProperties, query),
                    requestParametersSupporter::buildRequestProperties);
        }
    }

    /**
     * No cache and no version check here; the checked ODataClientException is wrapped so the
     * retried lambda can throw it.
     */
    @Override
    public InputStream getInputStream(URL entityUrl) {
        return requestRetrySupporter.runWithRetry(variables, requestProperties -> {
            try {
                return oDataClient.getInputStream(requestProperties, entityUrl);
            } catch (final ODataClientException e) {
                LOG.error("Could not perform the request for " + entityUrl, e);
                throw new ODataClientRuntimeException("Could not perform the request for " + entityUrl, e);
            }
        }, requestParametersSupporter::buildRequestProperties);
    }

    /**
     * Extends the query's own key with user conditions through the enhancer before compiling it to
     * the final string.
     */
    private String createCacheKey(ODataClientQuery query) {
        return new ClientCacheKeyEnhancer(query.getCacheKey())
                .addUserConditions()
                .compile();
    }

    /**
     * With no claims configured to forward, the bare query key is used; otherwise the user agent
     * and full request URL are appended to it.
     */
    private String createActionQueryCacheKey(ODataClientQuery query) {
        return requestParametersSupporter.getConfiguredClaimsToForward().isEmpty()
                ? query.getCacheKey()
                : new ClientCacheKeyEnhancer(query.getCacheKey())
                .addUserAgent()
                .addRequestFullUrl()
                .compile();
    }

    /**
     * Builds the V2 client from the V2 class list and the V2 service configuration.
     */
    private void initODataV2Client(ODataClientFactory oDataClientFactory, final Properties serviceConfig) {
        final ODataClientComponentsProvider odataV2Provider =
                new ODataV2ClientComponentsProvider(ODATA_V2_EDM_ENTITY_CLASSES, serviceConfig);
        oDataV2Client = oDataClientFactory.create(odataV2Provider);
        oDataV2Client.encodeURL(false);
    }

    /**
     * Besides creating the V4 client, records its web service URL for the version manager.
     */
    private void initODataV4Client(ODataClientFactory oDataClientFactory, final Properties serviceConfig) {
        final ODataClientComponentsProvider odataV4Provider =
                new ODataV4ClientComponentsProvider(ODATA_EDM_ENTITY_CLASSES, serviceConfig);
        oDataClient = oDataClientFactory.create(odataV4Provider);
        oDataClientURL = odataV4Provider.getWebServiceUrl();
        oDataClient.encodeURL(false);
    }

    @Override
    public boolean isHigherCISVersion(String baseVersion) {
        // Parses baseVersion into a Version and lets the version manager compare it with the
        // service version.
        return versionManager.isHigherCISVersion(new Version(baseVersion));
    }

    /**
     * Gets currently set retry connection variables
     *
     * @return RetryConnectionVariables which includes maxRetryCount and attemptDelayFactor int values
     */
    public RetryConnectionVariables getVariables() {
        // Returns the live instance passed to every retry call, so changes through its setters
        // affect all later requests.
        return variables;
    }

}
