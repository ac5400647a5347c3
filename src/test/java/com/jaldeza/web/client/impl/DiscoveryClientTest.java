/*
 * Drives DefaultDiscoveryClient, the capability, entity and token provider factories, and the XML
 * configuration reader against a DiscoveryServiceStandIn started on a local port. start registers
 * a content service capability on the default environment, and properties builds client settings
 * with or without credentials that match the service's. The tests cover capability and entity
 * reads, expansion, caches that keep answering after the service stops, token issue and refresh
 * counts, secrets with form characters, and provider choice by class name. After each test, stop
 * shuts the service down unless the test already did so and cleared the field.
 */
package com.jaldeza.web.client.impl;

import com.jaldeza.stubs.discovery.DiscoveryServiceStandIn;
import com.jaldeza.web.client.CapabilityProvider;
import com.jaldeza.web.client.EntityProvider;
import com.jaldeza.web.client.TokenProvider;
import com.jaldeza.web.client.configuration.ConfigurationPath;
import com.jaldeza.web.client.configuration.TokenProviderFactory;
import com.jaldeza.web.client.configuration.XMLConfigurationReaderImpl;
import com.jaldeza.web.client.configuration.api.ConfigurationHolder;
import com.jaldeza.web.discovery.datalayer.model.ContentServiceCapability;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.jaldeza.web.discovery.datalayer.model.TokenServiceCapability;

import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Discovery client, capability and entity providers and token providers against the discovery service
 * stand-in.
 */
class DiscoveryClientTest {

    /**
     * Replaced by each test; it is null after a test that stops the service itself, which is why
     * stop checks for null.
     */
    private DiscoveryServiceStandIn service;

    /**
     * The service expects clientId with the secret "secret" and issues tokens lasting
     * tokenLifetime ms; the unsecured test passes a null id and 0.
     */
    private void start(String clientId, long tokenLifetime) throws Exception {
        service = new DiscoveryServiceStandIn(Integer.getInteger("discovery.test.port", 0), clientId, "secret",
                tokenLifetime);
        Environment environment = service.entities(Environment.class).get("DefaultEnvironment");
        ContentServiceCapability content = new ContentServiceCapability();
        content.setId("DefaultContentService");
        // This URI is only read back and compared; no test here sends a request to it.
        content.setUri("http://127.0.0.1:8081/content.svc");
        content.setEnvironment(environment);
        service.put(content);
    }

    private Properties properties(boolean secured) {
        Properties properties = new Properties();
        properties.setProperty("ServiceUri", service.getBaseUrl() + "/discovery.svc/");
        if (secured) {
            // These credentials match the id and secret given to the service in start.
            properties.setProperty("ClientId", "client");
            properties.setProperty("ClientSecret", "secret");
        }
        return properties;
    }

    @AfterEach
    void stop() {
        if (service != null) {
            service.stop();
        }
    }

    @Test
    void discoveryClientReadsCapabilitiesAndEntities() throws Exception {
        start(null, 0);
        DefaultDiscoveryClient client = new DefaultDiscoveryClient(properties(false));

        // No token service capability is registered in this test, so none is found.
        assertFalse(client.getTokenServiceCapability().isPresent());
        assertEquals("http://127.0.0.1:8081/content.svc",
                client.getCapability(ContentServiceCapability.class).get().getUri());
        // The expansion name has a leading space and still expands the capability.
        Environment environment = client.getAwareEntity(Environment.class, java.util.Optional.empty(),
                " ContentServiceCapability").get();
        assertEquals("DefaultContentService", environment.getContentServiceCapability().getId());

        // a cached entity read without expansion is not handed back for a read with expansion
        Properties cachedProperties = properties(false);
        cachedProperties.setProperty("CacheEnabled", "true");
        EntityProvider cached = EntityProviderFactory.getEntityProvider(false, true, cachedProperties);
        cached.getAwareEntity(Environment.class);
        assertEquals("DefaultContentService", cached.getAwareEntity(Environment.class, "ContentServiceCapability")
                .get().getContentServiceCapability().getId());
    }

    @Test
    void securedProvidersSendTokensAndCacheResults() throws Exception {
        start("client", 3600000);
        Properties properties = properties(true);
        TokenServiceCapability tokenService = new TokenServiceCapability();
        tokenService.setId("DefaultTokenService");
        tokenService.setUri(service.getBaseUrl() + "/token.svc");
        service.put(tokenService);

        CapabilityProvider secured = CapabilityProviderFactory.getCapabilityProvider(true, false, properties);
        assertInstanceOf(SecuredCapabilityProvider.class, secured);
        assertTrue(secured.getCapability(ContentServiceCapability.class).isPresent());

        Properties open = properties(false);
        open.setProperty("CacheEnabled", "true");
        assertTrue(CapabilityProviderFactory.getCapabilityProvider(false, true, open)
                .getCapability(TokenServiceCapability.class).isPresent());
        properties.setProperty("CacheEnabled", "true");
        EntityProvider cached = EntityProviderFactory.getEntityProvider(true, true, properties);
        assertEquals(1, cached.getAwareEntities(ContentServiceCapability.class).size());
        // One client_credentials token for each secured provider, the capability provider and the
        // entity provider; the open provider asks for none.
        assertEquals(2, service.tokensIssued("client_credentials"));
        service.stop();
        service = null;
        // The service is stopped and the field cleared so that stop skips it; the same query is
        // now answered from the entity provider's cache.
        assertEquals(1, cached.getAwareEntities(ContentServiceCapability.class).size());
    }

    @Test
    void tokenIsRefreshedAfterExpiry() throws Exception {
        // Tokens last 1500 ms, and the 1600 ms sleep below outlasts that.
        start("client", 1500);
        OAuthTokenProvider provider = new OAuthTokenProvider(properties(true));
        String first = provider.getToken();
        assertEquals(first, provider.getToken());

        Thread.sleep(1600);
        assertTrue(provider.isTokenExpired());
        assertNotEquals(first, provider.getToken());
        // Renewal uses the refresh_token grant exactly once, rather than a new client_credentials
        // request.
        assertEquals(1, service.tokensIssued("refresh_token"));
    }

    @Test
    void credentialsWithFormCharactersAreAccepted() throws Exception {
        // The secret holds +, & and =, so the request only succeeds if the client form-encodes it;
        // the service is created directly, so no content capability is registered.
        service = new DiscoveryServiceStandIn(Integer.getInteger("discovery.test.port", 0), "client", "s+cr&t=1",
                3600000);
        Properties properties = properties(true);
        properties.setProperty("ClientSecret", "s+cr&t=1");
        assertNotNull(new OAuthTokenProvider(properties).getToken());

        // The legacy provider is aimed straight at token.svc instead of the discovery path.
        properties.setProperty("ServiceUri", service.getBaseUrl() + "/token.svc");
        properties.setProperty("TokenProvider", LegacyTokenProvider.class.getName());
        assertNotNull(TokenProviderFactory.getInstance().getTokenProvider(properties).getToken());
    }

    @Test
    void tokenProvidersByName() throws Exception {
        start("client", 3600000);
        Properties properties = properties(true);
        properties.setProperty("ServiceUri", service.getBaseUrl() + "/token.svc");
        // The spaces around the class name must be trimmed for the factory to resolve it.
        properties.setProperty("TokenProvider", " " + LegacyTokenProvider.class.getName() + " ");

        TokenProvider legacy = TokenProviderFactory.getInstance().getTokenProvider(properties);
        assertInstanceOf(LegacyTokenProvider.class, legacy);
        // The legacy token carries the client id as a client_id=client pair.
        assertTrue(legacy.getToken().contains("client_id=client"));
        properties.remove("TokenProvider");
        // Without TokenProvider, and pointed at discovery.svc, the factory falls back to
        // OAuthTokenProvider.
        properties.setProperty("ServiceUri", service.getBaseUrl() + "/discovery.svc");
        assertInstanceOf(OAuthTokenProvider.class, TokenProviderFactory.getInstance().getTokenProvider(properties));
    }

    @Test
    void clientXmlConfiguration() throws Exception {
        // ServiceUri in cd_storage_conf.xml is built from DISCOVERY_BASE; the property stays set
        // after this test.
        System.setProperty("DISCOVERY_BASE", "http://127.0.0.1:1");
        ConfigurationHolder repository = new XMLConfigurationReaderImpl().readConfiguration("cd_storage_conf.xml")
                .getConfiguration(new ConfigurationPath("ConfigRepository"));
        assertEquals("http://127.0.0.1:1/discovery.svc", repository.getValue("ServiceUri"));
        // A missing ClientId reads as an empty string, not null.
        assertEquals("", repository.getValue("ClientId"));
        assertEquals("10000", repository.getValues().get("ConnectionTimeout"));
        // The nested path reaches the Target element under Roles, whose Name is "first".
        assertEquals("first", repository.getConfiguration(new ConfigurationPath("Roles/Target")).getValue("Name"));
    }
}
