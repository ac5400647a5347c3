/*
 * Resolves the content service base URL once at construction, preferring the discovery service's
 * ContentServiceCapability, falling back to ServiceUri in the /ContentService XML section, and
 * failing if neither exists. The v2 and v4 getters derive their endpoints from that URL by path
 * substitution on top of the shared common properties.
 */
package com.jaldeza.web.content.client.configuration.impl;

import com.jaldeza.web.client.configuration.api.ConfigurationException;
import com.jaldeza.web.client.configuration.api.ConfigurationHolder;
import com.jaldeza.web.client.impl.util.ClientsUtil;
import com.jaldeza.web.content.client.configuration.ContentClientConfigurationLoader;
import com.jaldeza.web.discovery.datalayer.model.ContentServiceCapability;
import com.telmerex.util.StringUtils;

import java.util.Optional;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentServiceClientConfigurationLoader extends BaseClientConfigurationLoader
    implements ContentClientConfigurationLoader {

  private static final Logger LOG = LoggerFactory.getLogger(ContentServiceClientConfigurationLoader.class);

  private static final String CONTENT_V2_URI = "client/v2/content.svc";

  public static final String CONTENT_V4_URI = "client/v4/content.svc";

  private String serviceUrl;

  public ContentServiceClientConfigurationLoader() throws ConfigurationException {
    // The base helper logs discovery failures and returns an empty Optional, so such failures lead
    // to the fallback rather than an exception.
    Optional<ContentServiceCapability> csc = getCapabilityFromDiscoveryService(ContentServiceCapability.class);
    if (csc.isPresent()) {
      serviceUrl = csc.get().getUri();
    } else if (getRootConfigHolder().hasConfiguration("/ContentService")) {
      ConfigurationHolder configuration = getRootConfigHolder().getConfiguration("/ContentService");
      serviceUrl = configuration.getValue("ServiceUri");
      LOG.info("Successfully resolved capability uri: {} using fallback variant.", serviceUrl);
    } else {
      throw new ConfigurationException("Unable to load content service url!");
    }
  }

  @Override
  public Properties getContentV2Configuration() throws ConfigurationException {
    Properties props = new Properties();
    props.putAll(getCommonProps());
    // The "content.svc" segment is swapped for the versioned path, e.g. a URL ending in
    // /content.svc becomes one ending in /client/v2/content.svc, then passed through
    // makeEndWithoutSlash.
    props.put("ServiceUri", ClientsUtil.makeEndWithoutSlash(
        StringUtils.replace(serviceUrl, "content.svc", CONTENT_V2_URI)));
    LOG.debug("Loaded ContentV2 configuration: {}", props.toString());
    return props;
  }

  @Override
  public Properties getContentV4Configuration() throws ConfigurationException {
    Properties props = new Properties();
    props.putAll(getCommonProps());
    // Same derivation as the v2 getter, with the v4 path in place of the v2 one.
    props.put("ServiceUri", ClientsUtil.makeEndWithoutSlash(
        StringUtils.replace(serviceUrl, "content.svc", CONTENT_V4_URI)));
    LOG.debug("Loaded ContentV4 configuration: {}", props.toString());
    return props;
  }

  @Override
  protected String getServiceUrl() {
    return serviceUrl;
  }
}
