/*
 * Defines the HTTP calls the client makes: one method per verb plus a raw stream read, each taking
 * the full URL and optional headers. URLConnectionEndpointCaller implements it. DefaultODataClient
 * asks for Atom answers and sends Atom or JSON bodies. Most listed failures are unchecked, so the
 * checked exception covers only the remaining I/O errors.
 */
package com.jaldeza.odata.client.api.caller;

import com.jaldeza.odata.api.service.MediaType;
import com.jaldeza.odata.client.api.exception.ODataClientException;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Sends HTTP requests and returns the answer bodies. Request properties (null for none) are sent as headers.
 * HTTP 401 gives {@link com.jaldeza.odata.client.api.exception.ODataClientNotAuthorized}, 404
 * {@link com.jaldeza.odata.client.api.exception.ODataClientRuntimeException} ("No resource was found for the
 * requested item"), other error statuses {@link com.jaldeza.odata.client.api.exception.ODataClientHttpError}, a
 * refused or broken connection {@link com.jaldeza.odata.client.api.exception.ODataClientSocketException}, a
 * time-out {@link com.jaldeza.odata.client.api.exception.ODataClientTimeout}; other I/O failures
 * {@link ODataClientException}.
 */
public interface EndpointCaller {

    String doGetEntity(Map<String, String> requestProperties, URL url, MediaType accept) throws ODataClientException;

    String doPostEntity(Map<String, String> requestProperties, URL url, String body, MediaType contentType,
            MediaType accept) throws ODataClientException;

    String doPutEntity(Map<String, String> requestProperties, URL url, String body, MediaType contentType,
            MediaType accept) throws ODataClientException;

    void doDeleteEntity(Map<String, String> requestProperties, URL url) throws ODataClientException;

    /**
     * The stream is returned open for the caller to read and close.
     */
    InputStream getInputStream(Map<String, String> requestProperties, URL url) throws ODataClientException;
}
