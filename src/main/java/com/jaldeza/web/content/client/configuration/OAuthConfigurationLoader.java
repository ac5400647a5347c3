/*
 * Declares a check whether token service settings exist and a loader for the OAuth token provider
 * Properties.
 */
package com.jaldeza.web.content.client.configuration;

import com.jaldeza.web.client.configuration.api.ConfigurationException;

import java.util.Properties;

public interface OAuthConfigurationLoader {

    boolean isTokenConfigurationAvailable();

    Properties getOauthTokenProviderConfiguration() throws ConfigurationException;
}
