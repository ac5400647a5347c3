/*
 * Gathers a bearer token and cookies and turns them into a header map for the client's calls. A
 * header with nothing set is left out, so an unused builder gives an empty map.
 */
package com.jaldeza.odata.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request properties (HTTP headers) of a client call: the access token as
 * {@code Authorization: Bearer <token>}, cookies joined in one {@code Cookie} header. {@link #build()} gives a new
 * mutable map.
 */
public class URLConnectionRequestPropertiesBuilder {

    private String accessToken;
    private final StringBuilder cookies = new StringBuilder();

    public URLConnectionRequestPropertiesBuilder withAccessToken(String token) {
        this.accessToken = token;
        return this;
    }

    public URLConnectionRequestPropertiesBuilder withCookie(String name, String value) {
        // Pairs are joined with a semicolon and space in call order: a=1 then b=2 give a=1; b=2.
        // Names and values are not encoded.
        if (cookies.length() > 0) {
            cookies.append("; ");
        }
        cookies.append(name).append('=').append(value);
        return this;
    }

    public Map<String, String> build() {
        Map<String, String> properties = new HashMap<>();
        if (accessToken != null) {
            properties.put("Authorization", "Bearer " + accessToken);
        }
        if (cookies.length() > 0) {
            properties.put("Cookie", cookies.toString());
        }
        return properties;
    }
}
