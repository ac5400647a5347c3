package com.jaldeza.odata.api.service;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An HTTP request to an OData service: method, URI, headers (names case-insensitive) and body.
 */
public class ODataRequest {

    private final String method;
    private final String uri;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final String body;

    public ODataRequest(String method, String uri, Map<String, String> headers, String body) {
        this.method = method;
        this.uri = uri;
        if (headers != null) {
            this.headers.putAll(headers);
        }
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public String getBody() {
        return body;
    }

    /**
     * The media types of the Accept header, in order; empty when there is none.
     */
    public List<MediaType> getAccept() {
        return MediaType.listFromString(getHeader("Accept"));
    }

    public MediaType getContentType() {
        return MediaType.fromString(getHeader("Content-Type"));
    }
}
