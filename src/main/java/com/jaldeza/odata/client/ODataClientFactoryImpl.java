/*
 * Creates a new DefaultODataClient on each call and configures it from the given provider before
 * returning it, so every client is ready for requests and holds its own encoding switch.
 */
package com.jaldeza.odata.client;

import com.jaldeza.odata.client.api.ODataClient;
import com.jaldeza.odata.client.api.ODataClientComponentsProvider;
import com.jaldeza.odata.client.api.ODataClientFactory;

/**
 * Makes {@link DefaultODataClient}s.
 */
public class ODataClientFactoryImpl implements ODataClientFactory {

    @Override
    public ODataClient create(ODataClientComponentsProvider componentsProvider) {
        DefaultODataClient client = new DefaultODataClient();
        client.configure(componentsProvider);
        return client;
    }
}
