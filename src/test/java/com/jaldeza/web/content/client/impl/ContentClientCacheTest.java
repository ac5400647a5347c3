/*
 * Calls a function import through ContentClient with caching enabled while a ContentServiceStandIn
 * serves stubs/data/content.json, then repeats the same call after that service has been closed.
 * The client takes its settings from system properties, which are copied first and restored in
 * finally so other tests see the originals. The second answer can only come from the client's
 * cache, and it must equal the first.
 */
package com.jaldeza.web.content.client.impl;

import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.stubs.content.ContentServiceStandIn;
import com.jaldeza.web.content.client.configuration.impl.ContentServiceClientConfigurationLoader;

import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The content client with CacheEnabled answers a repeated call from its cache once the content service
 * stand-in is gone.
 */
class ContentClientCacheTest {

    @Test
    void repeatedCallIsAnsweredFromTheCache() throws Exception {
        ODataClientQuery query = new FunctionImportClientQuery.Builder()
                .withEntityType(String.class)
                .withFunctionName("GetPageMetaByUrlFunctionImport")
                .withFunctionParameter("PageURL", "'/en/index.html'")
                .withFunctionParameter("PublicationId", "5")
                .build();
        Properties settings = (Properties) System.getProperties().clone();
        ContentClient client;
        String first;
        try (ContentServiceStandIn service = new ContentServiceStandIn(Integer.getInteger("cache.test.port", 0),
                Paths.get("stubs/data/content.json"))) {
            System.setProperty("CONTENT_SERVICE_URI", service.getServiceUri());
            // Points discovery at port 1, which nothing in this test serves.
            System.setProperty("DISCOVERY_SERVICE_URI", "http://127.0.0.1:1/discovery.svc");
            System.setProperty("CACHE_ENABLED", "true");
            client = new ContentClient(new ContentServiceClientConfigurationLoader());
            first = (String) client.getEntity("Edm.String", query);
        } finally {
            System.setProperties(settings);
        }
        assertTrue(first.contains("/en/index.html"), first);
        // The service was closed when the try block ended, so this equal answer shows the client's
        // cache was used.
        assertEquals(first, client.getEntity("Edm.String", query));
    }
}
