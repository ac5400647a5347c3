package com.jaldeza.web.client.impl;

import com.jaldeza.odata.client.property.PropertyUtils;
import com.jaldeza.web.client.ClientException;
import com.jaldeza.web.client.OAuthClient;
import com.jaldeza.web.client.TokenProvider;
import com.jaldeza.web.oauth.common.OAuthToken;

import java.time.Instant;
import java.util.Objects;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Legacy version of OAuthTokenProvider, which obtains tokens through the legacy OAuth client.
 */
public class LegacyTokenProvider implements TokenProvider {

    /**
     * The lock is static, so every instance of this class shares it and only one token request
     * runs at a time across all of them.
     */
    private static final Object LOCK = new Object();

    private static final Logger LOG = LoggerFactory.getLogger(OAuthTokenProvider.class);

    private OAuthToken oAuthToken;
    private OAuthClient oAuthClient;
    private String clientId;
    private String clientSecret;

    /**
     * Constructor
     *
     * @param tokenService Token service URL
     * @param properties   Properties from configuration
     */
    protected LegacyTokenProvider(String tokenService, Properties properties) {
        // Client id and secret are checked before the client is built, so missing credentials fail
        // with a NullPointerException and no client is created.
        initializeClientIdAndSecret(properties);
        this.oAuthClient = new LegacyOAuthClient(tokenService, properties);
    }

    /**
     * Constructor
     *
     * @param properties Properties from configuration
     */
    public LegacyTokenProvider(Properties properties) {
        initializeClientIdAndSecret(properties);
        this.oAuthClient = new LegacyOAuthClient(properties);
    }

    private void initializeClientIdAndSecret(Properties properties) {
        clientId = PropertyUtils.getStringProperty(properties, "ClientId");
        Objects.requireNonNull(clientId, "Client id is required!");

        clientSecret = PropertyUtils.getStringProperty(properties, "ClientSecret");
        Objects.requireNonNull(clientSecret, "Client secret is required!");
    }

    /**
     * Get OAuth token. If token is expired, then it will try to refresh it.
     *
     * @return OAuth token
     */
    public String getToken() {
        // The first check runs without the lock so that a valid cached token is returned without
        // blocking.
        if (isTokenExpired()) {
            synchronized (LOCK) {
                // A null token means nothing has been obtained yet, so the full client id/secret
                // request is made rather than a refresh.
                if (oAuthToken == null) {
                    LOG.debug("Initialising OAuth token");
                    oAuthToken = oAuthClient.getToken(clientId, clientSecret);
                } else if (isTokenExpired()) {
                    LOG.debug("OAuth token is expired, obtaining new one using refresh token.");
                    try {
                        oAuthToken = oAuthClient.refreshToken(clientId, oAuthToken);
                    } catch (ClientException e) {
                        LOG.info("Obtaining token using refresh token not successful: {}. Trying to obtain new one using client id/secret.", e.getMessage());
                        oAuthToken = oAuthClient.getToken(clientId, clientSecret);
                    }
                }
            }
        }

        // If the initial getToken call threw, oAuthToken is still null and this line throws on the
        // next call that reaches it.
        return oAuthToken.getToken();
    }

    /**
     * Check if token is expired.
     *
     * @return true if expired, false if not.
     */
    public boolean isTokenExpired() {
        // Expiry is compared in epoch milliseconds, and a token is still valid at exactly its
        // expiresOn instant because the test is strictly greater.
        return oAuthToken == null || Instant.now().toEpochMilli() > oAuthToken.getExpiresOn();
    }

}
