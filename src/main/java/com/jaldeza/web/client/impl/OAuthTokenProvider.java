/*
 * Caches one OAuth token per instance and hands out its token string, going to the OAuth client
 * only when no token is held or the held one has expired. Both constructors read ClientId and
 * ClientSecret first, and throw NullPointerException if either lookup yields null. They then build
 * a DefaultOAuthClient, with or without an explicit token service URL. getToken checks expiry once
 * without locking and again inside the lock, so threads that queued behind a renewal reuse its
 * result instead of fetching again. On expiry a refresh is tried first, falling back to a new
 * id/secret request if the refresh throws.
 */
package com.jaldeza.web.client.impl;

import com.jaldeza.odata.client.api.exception.ODataClientHttpError;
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
 * OAuth token provider, which caches token, and checks for expiration.
 */
public class OAuthTokenProvider implements TokenProvider {

    /**
     * Static, so a single lock is shared by every instance and serializes their token fetches,
     * even though each instance keeps its own token.
     */
    private static final Object LOCK = new Object();

    private static final Logger LOG = LoggerFactory.getLogger(OAuthTokenProvider.class);

    /**
     * Null until the first getToken call; on renewal it is replaced by the token the client
     * returns.
     */
    private OAuthToken oAuthToken;
    private OAuthClient oAuthClient;
    private String clientId;
    private String clientSecret;

    /**
     * Constructor.
     *
     * @param tokenService Token service URL
     * @param properties   Properties from configuration
     */
    protected OAuthTokenProvider(String tokenService, Properties properties) {
        // Credentials are checked before the client is built, so a missing id or secret aborts
        // construction first.
        initializeClientIdAndSecret(properties);
        this.oAuthClient = new DefaultOAuthClient(tokenService, properties);
    }

    /**
     * Constructor.
     *
     * @param properties Properties from configuration
     */
    public OAuthTokenProvider(Properties properties) {
        initializeClientIdAndSecret(properties);
        this.oAuthClient = new DefaultOAuthClient(properties);
    }

    /**
     * Only null is rejected here; an empty string passes both checks.
     */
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
        // Fast path: a valid cached token is returned without taking the lock.
        if (isTokenExpired()) {
            synchronized (LOCK) {
                // Rechecked under the lock: null means first use, so a full id/secret request is
                // made; if another thread already renewed the token, neither branch runs.
                if (oAuthToken == null) {
                    LOG.debug("Initialising OAuth token");
                    oAuthToken = oAuthClient.getToken(clientId, clientSecret);
                } else if (isTokenExpired()) {
                    LOG.debug("OAuth token is expired, obtaining new one using refresh token.");
                    try {
                        // A failure from this id/secret fallback is not caught and propagates to
                        // the caller of getToken.
                        oAuthToken = oAuthClient.refreshToken(clientId, oAuthToken);
                    } catch (ClientException | ODataClientHttpError e) {
                        LOG.info("Obtaining token using refresh token not successful: {}. Trying to obtain new one using client id/secret.", e.getMessage());
                        oAuthToken = oAuthClient.getToken(clientId, clientSecret);
                    }
                }
            }
        }

        // Reached only when a token is held, because any exception from the client calls above
        // leaves the method first.
        return oAuthToken.getToken();
    }

    /**
     * Check if token is expired.
     *
     * @return true if expired, false if not.
     */
    public boolean isTokenExpired() {
        // Strictly greater, so a token counts as valid up to and including its expiry instant:
        // with expiresOn 1000, now 1000 is still valid and now 1001 is expired.
        return oAuthToken == null
                || Instant.now().toEpochMilli() > oAuthToken.getExpiresOn();
    }

}
