/*
 * Supplies the parts DefaultODataClient takes in configure: the root under which each query URL is
 * built, the caller that sends requests, and the Atom writer and reader.
 */
package com.jaldeza.odata.client.api;

import com.jaldeza.odata.client.api.caller.EndpointCaller;
import com.jaldeza.odata.client.marshall.AtomEntityMarshaller;
import com.jaldeza.odata.client.marshall.AtomEntityUnmarshaller;

import java.net.URL;

/**
 * What an OData client is made of: the service root URL, the HTTP caller, and the Atom writer and reader of the
 * entity classes.
 */
public interface ODataClientComponentsProvider {

    URL getWebServiceUrl();

    EndpointCaller getEndpointCaller();

    AtomEntityMarshaller getEntityMarshaller();

    AtomEntityUnmarshaller getEntityUnmarshaller();
}
