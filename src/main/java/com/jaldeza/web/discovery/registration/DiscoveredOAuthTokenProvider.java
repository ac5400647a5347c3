package com.jaldeza.web.discovery.registration;

import com.jaldeza.web.client.impl.OAuthTokenProvider;

import java.util.Properties;

/**
 * Instance of this class will get OAuth token from the token service at the passed token url.
 */
public class DiscoveredOAuthTokenProvider extends OAuthTokenProvider {

  /**
   * Used when the token service URL is set directly in the configuration rather than discovered.
   */
  public DiscoveredOAuthTokenProvider(String tokenService, Properties properties) {
    super(tokenService, properties);
  }
}
