package com.jaldeza.odata.client.api;

import com.jaldeza.odata.client.api.exception.ODataClientException;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Client of an OData service. Request properties are sent as HTTP request headers; null means none.
 * Errors are {@link com.jaldeza.odata.client.api.exception.ODataClientRuntimeException}s (see
 * {@link com.jaldeza.odata.client.DefaultODataClient}).
 */
public interface ODataClient {

    /**
     * GET of the query: the entity of an entry, the list of a feed, the value of a primitive answer.
     */
    Object getEntity(Map<String, String> requestProperties, ODataClientQuery query);

    /**
     * GET of the query as a list (an entry gives a list of one, an empty answer an empty list).
     */
    List<?> getEntities(Map<String, String> requestProperties, ODataClientQuery query);

    /**
     * POST of the action with its JSON body; the answer is read as for {@link #getEntity}.
     */
    Object performAction(Map<String, String> requestProperties, ODataActionClientQuery query);

    /**
     * The body at the URL, for the caller to read and close.
     */
    InputStream getInputStream(Map<String, String> requestProperties, URL url) throws ODataClientException;

    /**
     * Whether characters that may not stand in a URL are percent-encoded in the query (default true); false sends
     * each query as it is built.
     */
    void encodeURL(boolean encode);
}
