/*
 * Checks how ContentClient is set up and how its calls behave. ContentService.start() runs once
 * before all tests, then each test builds a client and sends the same namespace call, expecting
 * "tcm" from whichever service the client reaches. The tests change the CONTENT_SERVICE_URI and
 * DISCOVERY_SERVICE_URI system properties and put the saved values back in finally blocks, so
 * later tests see the endpoints they started with. The last test first drives
 * ClientRequestRetrySupporter directly, then goes through a client whose content endpoint refuses
 * every connection.
 */
package com.jaldeza.web.content.client.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.odata.client.api.exception.ODataClientSocketException;
import com.jaldeza.stubs.discovery.DiscoveryServiceStandIn;
import com.jaldeza.web.client.configuration.api.ConfigurationException;
import com.jaldeza.web.content.client.configuration.impl.BaseClientConfigurationLoader;
import com.jaldeza.web.content.client.configuration.impl.ContentServiceClientConfigurationLoader;
import com.telmerex.content.ContentService;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The content client found through the ContentService fallback and through the discovery service, an OAuth
 * token on its requests when a TokenService is configured, the service version; the retry of refused calls.
 */
class ContentClientSetUpTest {

    /**
     * The function import call shared by all tests. It asks GetNamespaceFunctionImport for
     * NamespaceId 1, and every successful setup must answer it with "tcm".
     */
    private static final FunctionImportClientQuery NAMESPACE = new FunctionImportClientQuery.Builder()
            .withEntityType(String.class).withFunctionName("GetNamespaceFunctionImport")
            .withFunctionParameter("NamespaceId", "1").build();

    /**
     * The loader of a web application whose cd_client_conf.xml has a TokenService section: its token settings are
     * read by BaseClientConfigurationLoader from cd_client_conf_secured.xml (the content service is found as usual).
     */
    static class SecuredLoader extends ContentServiceClientConfigurationLoader {

        /**
         * Token provider settings, read once in the constructor. Null means the secured file had
         * no token settings, and isTokenConfigurationAvailable then reports false.
         */
        private final Properties token;

        SecuredLoader() throws ConfigurationException {
            // The anonymous subclass only reads the token section of the secured file. Its
            // getServiceUrl returns null because no service URL from that file is used here.
            token = new BaseClientConfigurationLoader("cd_client_conf_secured.xml") {
                @Override
                protected String getServiceUrl() {
                    return null;
                }
            }.getOauthTokenProviderConfiguration();
        }

        @Override
        public boolean isTokenConfigurationAvailable() {
            return token != null;
        }

        @Override
        public Properties getOauthTokenProviderConfiguration() {
            return token;
        }
    }

    @BeforeAll
    static void start() {
        // Started once for the class, so the fallback test and the registration in the discovery
        // test both have a content service to reach.
        ContentService.start();
    }

    @Test
    void fallbackToContentServiceWithServiceVersion() {
        ContentClient client = ContentClientProvider.getInstance().getContentClient();
        assertEquals("tcm", client.getEntity("Edm.String", NAMESPACE));
        assertTrue(client.isHigherCISVersion("10.1.0.0"));
    }

    @Test
    void discoveryServiceAndToken() throws Exception {
        // Two discovery services on free ports (port 0). The first is built without credentials.
        // The second issues tokens to client id "content-client" with secret "secret" and the
        // given lifetime.
        DiscoveryServiceStandIn discovery = new DiscoveryServiceStandIn(0, null, null, 0);
        DiscoveryServiceStandIn secured = new DiscoveryServiceStandIn(0, "content-client", "secret", 3600000);
        // Saved so the finally block can restore both properties for the other tests.
        String fallback = System.getProperty("CONTENT_SERVICE_URI");
        String discoveryUri = System.getProperty("DISCOVERY_SERVICE_URI");
        try {
            // The content service registers its own URI in the open discovery service, which is
            // where the client must find it.
            ContentService.STAND_IN.register(discovery.getBaseUrl() + "/discovery.svc");
            System.setProperty("DISCOVERY_SERVICE_URI", discovery.getBaseUrl() + "/discovery.svc");
            // Port 1 on loopback refuses connections, so the namespace call can only succeed
            // through the URI found in discovery.
            System.setProperty("CONTENT_SERVICE_URI", "http://127.0.0.1:1/content.svc");
            ContentClient client = new ContentClient(new ContentServiceClientConfigurationLoader());
            assertEquals("tcm", client.getEntity("Edm.String", NAMESPACE));

            System.setProperty("SECURED_DISCOVERY_SERVICE_URI", secured.getBaseUrl() + "/discovery.svc");
            ContentClient securedClient = new ContentClient(new SecuredLoader());
            assertEquals("tcm", securedClient.getEntity("Edm.String", NAMESPACE));
            // Exactly one client_credentials token was issued for the secured client's setup and
            // its call.
            assertEquals(1, secured.tokensIssued("client_credentials"));
        } finally {
            System.setProperty("CONTENT_SERVICE_URI", fallback);
            System.setProperty("DISCOVERY_SERVICE_URI", discoveryUri);
            System.clearProperty("SECURED_DISCOVERY_SERVICE_URI");
            discovery.stop();
            secured.stop();
        }
    }

    @Test
    void refusedCallsAreRetriedUpToTheLimit() throws Exception {
        // With these variables, two refused attempts followed by a success must still return "ok",
        // so at least three attempts are allowed.
        ContentClient.RetryConnectionVariables variables = new ContentClient.RetryConnectionVariables(1, 3);
        AtomicInteger calls = new AtomicInteger();
        // The last argument supplies a fresh HashMap as the properties that are handed to the
        // request lambda.
        assertEquals("ok", new ClientRequestRetrySupporter().runWithRetry(variables, properties -> {
            // The counter makes attempts 1 and 2 throw ODataClientSocketException, and attempt 3
            // returns "ok".
            if (calls.incrementAndGet() < 3) {
                throw new ODataClientSocketException("refused", null);
            }
            return "ok";
        }, java.util.HashMap::new));
        String fallback = System.getProperty("CONTENT_SERVICE_URI");
        System.setProperty("CONTENT_SERVICE_URI", "http://127.0.0.1:1/content.svc");
        try {
            // Every attempt against port 1 is refused, so the client gives up with "Retry limit
            // exceeded." and keeps the last socket exception as the cause.
            ContentClient refused = new ContentClient(new ContentServiceClientConfigurationLoader());
            ODataClientRuntimeException e = assertThrows(ODataClientRuntimeException.class,
                    () -> refused.getEntity("Edm.String", NAMESPACE));
            assertEquals("Retry limit exceeded.", e.getMessage());
            assertTrue(e.getCause() instanceof ODataClientSocketException);
        } finally {
            System.setProperty("CONTENT_SERVICE_URI", fallback);
        }
    }
}
