/*
 * Combines the cache, OAuth and forwarded-claims loaders and adds loading of separate Properties
 * for the content service's v2 and v4 endpoints.
 */
package com.jaldeza.web.content.client.configuration;

import com.jaldeza.web.client.configuration.api.ConfigurationException;

import java.util.Properties;

public interface ContentClientConfigurationLoader extends CachingConfigurationLoader, OAuthConfigurationLoader, RequestConfigurationLoader {

    Properties getContentV2Configuration() throws ConfigurationException;

    Properties getContentV4Configuration() throws ConfigurationException;
}
