/*
 * Holds one HTTP request as a copy of its headers plus the body text, with typed readers for
 * Accept and Content-Type built on MediaType parsing.
 */
package com.jaldeza.odata.api.service;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An HTTP request to an OData service: headers (names case-insensitive) and body.
 */
public class ODataRequest {

    /**
     * The case-insensitive ordering lets get("Accept") find a header sent as "accept". Because the
     * headers are copied in, later changes to the caller's map have no effect.
     */
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final String body;

    public ODataRequest(Map<String, String> headers, String body) {
        this.headers.putAll(headers);
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /**
     * The media types of the Accept header, in order; empty when there is none.
     */
    public List<MediaType> getAccept() {
        return MediaType.listFromString(headers.get("Accept"));
    }

    public MediaType getContentType() {
        // Returns null when the header is missing or is not of the form type/subtype.
        return MediaType.fromString(headers.get("Content-Type"));
    }
}
