/*
 * Reads the client XML configuration once in the constructor and derives shared Properties groups
 * (connection timeout, cache, discovery-service retry), which the builder methods copy into fresh
 * Properties and extend with their own keys. Subclasses supply the target service URL through
 * getServiceUrl and call the protected discovery helpers, which build a discovery-service request
 * from the common properties, pick a cached and/or OAuth-secured provider from the factories, and
 * turn any lookup failure into a log entry with an empty result. Token settings come from the
 * /TokenService section, and forwarded claims come from the ambient data configuration rather than
 * the XML file.
 */
package com.jaldeza.web.content.client.configuration.impl;

import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.client.CapabilityProvider;
import com.jaldeza.web.client.EntityProvider;
import com.jaldeza.web.client.configuration.XMLConfigurationReaderImpl;
import com.jaldeza.web.client.configuration.api.ConfigurationException;
import com.jaldeza.web.client.configuration.api.ConfigurationHolder;
import com.jaldeza.web.client.impl.CapabilityProviderFactory;
import com.jaldeza.web.client.impl.EntityProviderFactory;
import com.jaldeza.web.content.client.configuration.CachingConfigurationLoader;
import com.jaldeza.web.content.client.configuration.OAuthConfigurationLoader;
import com.jaldeza.web.content.client.configuration.RequestConfigurationLoader;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.telmerex.ambientdata.AmbientDataConfig;
import com.telmerex.ambientdata.AmbientDataContext;
import com.telmerex.ambientdata.CookieConfig;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseClientConfigurationLoader
    implements CachingConfigurationLoader, OAuthConfigurationLoader, RequestConfigurationLoader {

  private static final Logger LOG = LoggerFactory.getLogger(BaseClientConfigurationLoader.class);

  private static final String CLIENT_CONF = "cd_client_conf.xml";

  /**
   * Used both as the XML lookup name and, through an identical literal, as the key in the retry
   * Properties.
   */
  public static final String DELAY_BETWEEN_RETRIES = "DiscoveryServiceDelayBetweenRetries";

  public static final String MAXIMUM_ATTEMPTS_TO_RETRY = "DiscoveryServiceMaximumAttemptsToRetry";

  private final ConfigurationHolder rootConfigHolder;

  private final ConfigurationHolder discoveryConfigHolder;

  /**
   * Left unassigned (null) when /TokenService is absent; code must test
   * isTokenConfigurationAvailable before touching it, as getOauthTokenProviderConfiguration does.
   */
  private Optional<ConfigurationHolder> tokenServiceConfigHolder;

  private Properties discoveryServiceRetryProps;

  /**
   * Union of the connection-timeout, cache and retry groups; their keys don't overlap, so the
   * putAll order doesn't matter.
   */
  private Properties commonProps;

  private Properties cacheProps;

  private Properties commonWSProps;

  public BaseClientConfigurationLoader() throws ConfigurationException {
    this(CLIENT_CONF);
  }

  protected BaseClientConfigurationLoader(String configFileName) throws ConfigurationException {
    rootConfigHolder = new XMLConfigurationReaderImpl().readConfiguration(configFileName);
    discoveryConfigHolder = rootConfigHolder.getConfiguration("/DiscoveryService");
    if (isTokenConfigurationAvailable()) {
      tokenServiceConfigHolder = Optional.of(rootConfigHolder.getConfiguration("/TokenService"));
    }
    // Runs inside the constructor so every Properties group is ready before a subclass constructor
    // body runs, e.g. the discovery lookup in ContentServiceClientConfigurationLoader, which
    // copies commonProps.
    initializeCommonProperties();
  }

  private void initializeCommonProperties() throws ConfigurationException {
    cacheProps = new Properties();
    // Properties rejects null values, so each getValue result here must be non-null or
    // construction fails with NullPointerException.
    cacheProps.put("CacheEnabled", rootConfigHolder.getValue("CacheEnabled"));
    cacheProps.put("CacheUri", rootConfigHolder.getValue("CacheUri"));
    cacheProps.put("CacheExpirationDuration", rootConfigHolder.getValue("CacheExpirationDuration"));
    cacheProps.put("CacheConnectionTimeout", rootConfigHolder.getValue("CacheConnectionTimeout"));
    cacheProps.put("CacheProviderClass", rootConfigHolder.getValue("CacheProviderClass"));
    cacheProps.put("CacheClientId", rootConfigHolder.getValue("CacheClientId"));
    cacheProps.put("CachePassword", rootConfigHolder.getValue("CachePassword"));
    commonWSProps = new Properties();
    // Kept as its own group because the token provider configuration gets the connection timeout
    // without the cache keys.
    commonWSProps.put("ConnectionTimeout", rootConfigHolder.getValue("ConnectionTimeout"));
    discoveryServiceRetryProps = new Properties();
    discoveryServiceRetryProps.put("DiscoveryServiceDelayBetweenRetries",
        rootConfigHolder.getValue(DELAY_BETWEEN_RETRIES));
    discoveryServiceRetryProps.put("DiscoveryServiceMaximumAttemptsToRetry",
        rootConfigHolder.getValue(MAXIMUM_ATTEMPTS_TO_RETRY));
    commonProps = new Properties();
    commonProps.putAll(commonWSProps);
    commonProps.putAll(cacheProps);
    commonProps.putAll(discoveryServiceRetryProps);
  }

  @Override
  public Properties getCacheConfiguration() throws ConfigurationException {
    // Builds a fresh Properties each call so callers adding keys don't change the shared
    // cacheProps.
    Properties props = new Properties();
    props.putAll(cacheProps);
    props.put("ServiceAvailabilityCheck", rootConfigHolder.getValue("ServiceAvailabilityCheck"));
    // ServiceUri here is the subclass's service URL, not the discovery URL used by the token and
    // discovery requests.
    props.put("ServiceUri", getServiceUrl());
    LOG.debug("Loaded Cache configuration: '{}'", props);
    return props;
  }

  @Override
  public boolean isTokenConfigurationAvailable() {
    // Evaluated on every call; the constructor uses the same check to decide whether to set
    // tokenServiceConfigHolder.
    return rootConfigHolder.hasConfiguration("/TokenService");
  }

  @Override
  public Properties getOauthTokenProviderConfiguration() throws ConfigurationException {
    // The availability check runs first, so the possibly null holder is only dereferenced when the
    // section exists.
    if (isTokenConfigurationAvailable() && tokenServiceConfigHolder.isPresent()) {
      ConfigurationHolder tokenServiceConfig = tokenServiceConfigHolder.get();
      Properties props = new Properties();
      props.putAll(commonWSProps);
      props.put("ClientId", tokenServiceConfig.getValue("ClientId"));
      props.put("ClientSecret", tokenServiceConfig.getValue("ClientSecret"));
      String value = tokenServiceConfig.getValue("TokenProvider");
      // An empty TokenProvider leaves the key out, so getProperty returns null for it instead of
      // an empty string.
      if (!value.isEmpty()) {
        props.put("TokenProvider", value);
      }
      // Token requests go to the discovery-service URL, not to the subclass's service URL.
      props.put("ServiceUri", getDiscoveryServiceUrl());
      LOG.debug("Loaded TokenService configuration: '{}'", props);
      return props;
    } else {
      throw new ConfigurationException("TokenService configuration is not available!");
    }
  }

  public boolean checkVersionCompatibility() throws ConfigurationException {
    // Boolean.valueOf yields true only for "true" in any letter case; any other text, including
    // null, yields false.
    return Boolean.valueOf(rootConfigHolder.getValue("CheckVersionCompatibility"));
  }

  @Override
  public Map<String, List<URI>> getForwardedClaimsConfiguration() {
    // With no ambient config, no forwarded claims, or an exception while reading them, the result
    // is this default cookie name mapped to an empty list.
    String cookieName = CookieConfig.CookieType.ADF.getDefaultName();
    final List<URI> forwardedClaims = new ArrayList<>();
    try {
      AmbientDataConfig config = AmbientDataContext.getAmbientDataConfig();
      if (config != null) {
        Map<String, List<String>> forwardedClaimsConfig = config.getForwardedClaims();
        if (!forwardedClaimsConfig.isEmpty()) {
          // Only the first configured cookie and its claims are used.
          Map.Entry<String, List<String>> forwardedClaimsEntry = forwardedClaimsConfig.entrySet().iterator().next();
          cookieName = forwardedClaimsEntry.getKey();
          // A malformed claim makes URI.create throw; the catch then leaves the claims added
          // before it and the cookie name already set, e.g. claims "a:b" then "x y" give a
          // one-element list.
          forwardedClaimsEntry.getValue().forEach(claim -> forwardedClaims.add(URI.create(claim)));
        }
      }
    } catch (Exception e) {
      LOG.debug("Exception initializing ADF configuration to get ForwardedClaims settings.", e);
    }
    // The returned map is immutable and always holds exactly one entry.
    return Collections.singletonMap(cookieName, forwardedClaims);
  }

  protected <T extends Capability> Optional<T> getCapabilityFromDiscoveryService(
      Class<T> capabilityClazz, String... expandParameters) throws ConfigurationException {
    Properties props = new Properties();
    props.putAll(commonProps);
    props.put("ServiceUri", getDiscoveryServiceUrl());
    Optional<T> resolvedCapability = Optional.empty();
    try {
      // getCapabilityProvider mutates props, adding the token settings when secured.
      CapabilityProvider capabilityProvider = getCapabilityProvider(props);
      resolvedCapability = capabilityProvider.getCapability(capabilityClazz, expandParameters);
    } catch (Exception e) {
      LOG.error("Unable to resolve {} using DiscoveryService: {}.", capabilityClazz.getSimpleName(),
          getDiscoveryServiceUrl(),
          e);
    }
    if (resolvedCapability.isPresent()) {
      LOG.info("Resolved {}: {} using DiscoveryService: {}.", capabilityClazz.getSimpleName(),
          resolvedCapability.get(),
          getDiscoveryServiceUrl());
    }
    return resolvedCapability;
  }

  protected <T extends ODataIdAwareEntity> Optional<T> getEntityFromDiscoveryService(
      Class<T> entityClazz, String... expandParameters) throws ConfigurationException {
    Properties props = new Properties();
    // Unlike the capability lookup, this reads through getCommonProps, so a subclass override
    // changes the base properties here.
    props.putAll(getCommonProps());
    props.put("ServiceUri", getDiscoveryServiceUrl());
    Optional<T> entity = Optional.empty();
    try {
      EntityProvider entityProvider = getEntityProvider(props);
      entity = entityProvider.getAwareEntity(entityClazz, expandParameters);
    } catch (Exception e) {
      LOG.warn("Unable to resolve {} using DiscoveryService: {}.", entityClazz.getSimpleName(),
          getDiscoveryServiceUrl(),
          e);
    }
    if (entity.isPresent()) {
      LOG.info("Resolved {}: {} using DiscoveryService: {}.", entityClazz.getSimpleName(), entity.get(),
          getDiscoveryServiceUrl());
    }
    return entity;
  }

  protected <T extends ODataIdAwareEntity> List<T> getEntitiesFromDiscoveryService(Class<T> entityClazz,
      String... expandParameters) throws ConfigurationException {
    Properties props = new Properties();
    props.putAll(getCommonProps());
    props.put("ServiceUri", getDiscoveryServiceUrl());
    List<T> entities = new ArrayList<>();
    try {
      EntityProvider entityProvider = getEntityProvider(props);
      entities = entityProvider.getAwareEntities(entityClazz, expandParameters);
    } catch (Exception e) {
      LOG.warn("Unable to resolve {} using DiscoveryService: {}.", entityClazz.getSimpleName(),
          getDiscoveryServiceUrl(),
          e);
    }
    return entities;
  }

  private CapabilityProvider getCapabilityProvider(Properties properties) throws ConfigurationException {
    // A missing CacheEnabled means uncached; parseBoolean ignores case, so "TRUE" gives true and
    // "yes" gives false.
    boolean cached = Boolean.parseBoolean(properties.getProperty("CacheEnabled", "false"));
    boolean secured = isTokenConfigurationAvailable();
    if (secured) {
      // Token settings overwrite same-named keys: ConnectionTimeout and ServiceUri, both carrying
      // the same values already present.
      properties.putAll(getOauthTokenProviderConfiguration());
    }
    return CapabilityProviderFactory.getCapabilityProvider(secured, cached, properties);
  }

  private EntityProvider getEntityProvider(Properties properties) throws ConfigurationException {
    boolean cached = Boolean.parseBoolean(properties.getProperty("CacheEnabled", "false"));
    boolean secured = isTokenConfigurationAvailable();
    if (secured) {
      properties.putAll(getOauthTokenProviderConfiguration());
    }
    return EntityProviderFactory.getEntityProvider(secured, cached, properties);
  }

  protected String getDiscoveryServiceUrl() throws ConfigurationException {
    return discoveryConfigHolder.getValue("ServiceUri");
  }

  /**
   * Subclasses return the URL of the service they configure; getCacheConfiguration publishes it
   * under ServiceUri.
   */
  protected abstract String getServiceUrl();

  protected ConfigurationHolder getRootConfigHolder() {

    return rootConfigHolder;
  }

  protected Properties getCommonProps() {

    // Returns the shared instance, not a copy; callers that add keys must copy it first, as the
    // discovery helpers do.
    return commonProps;
  }

  public Properties getDiscoveryServiceRetryProperties() {
    // Also the shared instance, so changes made by a caller are seen by every later caller.
    return discoveryServiceRetryProps;
  }
}
