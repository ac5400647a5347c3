package com.jaldeza.web.client;

import com.jaldeza.web.oauth.common.OAuthToken;

/**
 * Client of the OAuth token service.
 */
public interface OAuthClient {

    /**
     * Obtain a token with client credentials.
     *
     * @param clientId     client id
     * @param clientSecret client secret
     * @return the token
     * @throws ClientException when no token can be obtained
     */
    OAuthToken getToken(String clientId, String clientSecret) throws ClientException;

    /**
     * Obtain a new token with the refresh token of the given one.
     *
     * @param clientId client id
     * @param token    token to refresh
     * @return the new token
     * @throws ClientException when no token can be obtained
     */
    OAuthToken refreshToken(String clientId, OAuthToken token) throws ClientException;
}
