package com.jaldeza.web.discovery.registration;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.delivery.configuration.utils.ConfigurationPropertyUtils;
import com.jaldeza.odata.client.ODataV4ClientComponentsProvider;
import com.jaldeza.web.client.configuration.CacheSecurityAwareClientPropertiesBuilder;
import com.jaldeza.web.client.impl.DefaultDiscoveryClient;
import com.jaldeza.web.client.impl.OAuthTokenProvider;
import com.jaldeza.web.discovery.datalayer.model.EntitiesRegistry;
import com.jaldeza.web.discovery.datalayer.model.TokenServiceCapability;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsible to configure and provide {@code SecuredODataClient}.
 */
public class ODataClientProvider {
  private static final Logger LOG = LoggerFactory.getLogger(ODataClientProvider.class);
  private static final String TOKEN_SERVICE_URL = "TokenServiceUrl";

  /**
   * The names of all registered EDM entity classes are passed to the OData client so it can map
   * the responses.
   */
  private static final List<String> EDM_ENTITY_CLASSES = EntitiesRegistry.ALL_EDM_ENTITIES.stream()
      .map(Class::getName)
      .collect(Collectors.toList());

  private SecuredODataClient oDataClient;
  private OAuthTokenProvider oAuthTokenProvider;

  /**
   * Hidden no args constructor.
   */
  protected ODataClientProvider() {
  }

  /**
   * Creates {@link ODataClientProvider}, using configuration form {@link Configuration} object.
   *
   * @param configuration configuration object containing necessary to configure service communications
   *                      components.
   */
  public ODataClientProvider(Configuration configuration) {
    init(configuration);
  }

  /**
   * Initialize {@code ODataClient} and {@code OAuthTokenProvider} based on passed storage configuration object.
   *
   * @param configuration configuration object containing all needed information to configure/initialize
   *                      communication components.
   */
  protected void init(Configuration configuration) {
    try {
      oDataClient = createODataClient(configuration);
      // The token provider is created only when both ClientId and ClientSecret are configured;
      // otherwise it stays null and the client is used without token updates.
      if (hasOAuthProperties(configuration)) {
        oAuthTokenProvider = createTokenProvider(configuration);
      }
    } catch (ConfigurationException e) {
      // Configuration errors are rethrown unchecked so the constructor keeps a plain signature.
      throw new RuntimeException(e);
    }
  }

  private SecuredODataClient createODataClient(Configuration configuration) throws ConfigurationException {
    LOG.info("Creating OData client");
    SecuredODataClient client = new SecuredODataClient();
    // All configuration values are converted to strings and used as the client properties.
    ODataV4ClientComponentsProvider componentProvider = new ODataV4ClientComponentsProvider(EDM_ENTITY_CLASSES,
        new CacheSecurityAwareClientPropertiesBuilder((Map) ConfigurationPropertyUtils
            .getConfigurationAsStringValues(configuration.getValues()).get()).build());
    client.configure(componentProvider);
    LOG.info("Successfully created OData client");
    return client;
  }

  private OAuthTokenProvider createTokenProvider(Configuration configuration) throws ConfigurationException {
    LOG.info("Creating token provider for OAuth enabled OData client");
    Properties properties = new Properties();
    properties.setProperty("ClientId", configuration.getValue("ClientId").asString());
    properties.setProperty("ClientSecret", configuration.getValue("ClientSecret").asString());

    OAuthTokenProvider tokenProvider;

    //Token service URL can be configured directly in a config file or might be discovered. Therefore
    // DiscoveredOAuthTokenProvider token provider type is used for configured token service URL and
    // OAuthTokenProvider for discovered token service URL.
    if (configuration.hasValue(TOKEN_SERVICE_URL)) {
      String tokenServiceUrl = configuration.getValue(TOKEN_SERVICE_URL).asString();
      LOG.info("Using TokenServiceUrl {} from configuration file.", tokenServiceUrl);
      tokenProvider = new DiscoveredOAuthTokenProvider(tokenServiceUrl, properties);
      LOG.info("Created token provider using TokenServiceUrl from configuration file.");
    } else {
      LOG.info("Getting Token service URL from discovery service.");
      // The discovered capability is checked only for presence; the token provider itself is built
      // from ClientId, ClientSecret and ServiceUri.
      Optional<TokenServiceCapability> tokenServiceCapability = getTokenServiceCapability(configuration);
      if (!tokenServiceCapability.isPresent()) {
        throw new ConfigurationException("Token service URL is not found in both configuration file and"
            + " discovery service.");
      }
      LOG.info("Creating token provider using TokenServiceCapability from discovery service");
      // ServiceUri is required in this branch; the default provider gets it together with the
      // client credentials.
      properties.setProperty("ServiceUri", configuration.getValue("ServiceUri").asString());
      tokenProvider = createDefaultOAuthTokenProvider(properties);
      LOG.info("Created token provider using TokenServiceCapability from discovery service");
    }
    LOG.info("Successfully created token provider for OAuth enabled OData client");
    return tokenProvider;
  }

  /**
   * Gets {@link TokenServiceCapability} from used discovery service.
   *
   * @param configuration provided configuration object, which will be used to specify discovery service parameters.
   * @return optional containing discovered {@link TokenServiceCapability} or empty optional, if token service is not
   *     found
   */
  protected Optional<TokenServiceCapability> getTokenServiceCapability(Configuration configuration)
      throws ConfigurationException {
    Properties properties = new Properties();
    properties.setProperty("ServiceUri", configuration.getValue("ServiceUri").asString());
    return new DefaultDiscoveryClient(properties).getTokenServiceCapability();
  }

  /**
   * Creates instance of {@link OAuthTokenProvider}, using provided properties.
   *
   * @param properties properties, to be used to create {@link OAuthTokenProvider} instance
   * @return created {@link OAuthTokenProvider} instance
   */
  protected OAuthTokenProvider createDefaultOAuthTokenProvider(Properties properties) {
    return new OAuthTokenProvider(properties);
  }

  /**
   * Retrieves {@code SecuredODataClient} configured by using {@code Configuration} object.
   *
   * @return pre-configured {@link SecuredODataClient} instance if it was configured otherwise {@code null} is returned.
   */
  public SecuredODataClient provideClient() {
    // The token is refreshed only when a provider exists and reports it expired, so callers should
    // obtain the client through this method each time.
    if (oAuthTokenProvider != null && oAuthTokenProvider.isTokenExpired()) {
      oDataClient.updateToken(oAuthTokenProvider.getToken());
    }
    return oDataClient;
  }

  /**
   * Checks is there {@code ClientId} and {@code ClientSecret} settings in storage configuration.
   *
   * @param configuration contains configuration using for {@link OAuthTokenProvider} initialization. If this
   *                      configuration contains {@code ClientId} and {@code ClientSecret} properties
   *                      then OAuth required and token provider will be configured.
   * @return is OAuth needed.
   */
  private boolean hasOAuthProperties(Configuration configuration) throws ConfigurationException {
    // A null configuration fails here with a clear message.
    Objects.requireNonNull(configuration, "The provided configuration must not be null");
    return configuration.hasValue("ClientId") && configuration.hasValue("ClientSecret");
  }

  /**
   * Retrieves configured {@link OAuthTokenProvider} instance if it was configured otherwise {@code null} is returned.
   *
   * @return configured {@link OAuthTokenProvider} instance if it was configured otherwise {@code null} is returned.
   */
  protected OAuthTokenProvider getOAuthTokenProvider() {
    return oAuthTokenProvider;
  }
}
