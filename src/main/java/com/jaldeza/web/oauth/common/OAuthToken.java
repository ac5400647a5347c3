package com.jaldeza.web.oauth.common;

import java.util.Map;

/**
 * OAuth token issued by the token service.
 */
public interface OAuthToken {

    /**
     * @return the client id the token was issued to
     */
    String getClientId();

    /**
     * @return the attributes of the token
     */
    Map<String, String> getAttributes();

    /**
     * @return the expiry time in epoch milliseconds
     */
    long getExpiresOn();

    /**
     * @return the token text sent to the services
     */
    String getToken();

    /**
     * @return the refresh token, or an empty string
     */
    String getRefreshToken();
}
