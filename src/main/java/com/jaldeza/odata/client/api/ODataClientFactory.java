/*
 * Implemented by ODataClientFactoryImpl, which builds and configures a DefaultODataClient.
 */
package com.jaldeza.odata.client.api;

/**
 * Makes OData clients from their components.
 */
public interface ODataClientFactory {

    ODataClient create(ODataClientComponentsProvider componentsProvider);
}
