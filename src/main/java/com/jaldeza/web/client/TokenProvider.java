package com.jaldeza.web.client;

/**
 * Provides the access token sent with each request to a secured service.
 */
public interface TokenProvider {

    /**
     * Get a valid access token, obtaining a new one when needed.
     *
     * @return the access token
     */
    String getToken();
}
