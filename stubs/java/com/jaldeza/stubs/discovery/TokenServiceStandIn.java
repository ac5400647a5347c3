/*
 * Stand-in for the OAuth token service (token.svc) that issues the access tokens of the discovery service.
 * Test and README use only; see README "Stand-ins".
 */
package com.jaldeza.stubs.discovery;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaldeza.web.oauth.common.DefaultOAuthToken;
import com.jaldeza.web.oauth.common.OAuthException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Issues tokens for the client credentials it was started with (grant types client_credentials and
 * refresh_token) as a JSON object of strings, the token text URL-encoded in "access_token", and checks the
 * bearer tokens the discovery service receives. Tokens are signed with a key made at start.
 */
public class TokenServiceStandIn {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final String clientId;
    private final String clientSecret;
    private final long lifetimeMillis;
    private final SecretKey key;
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Number of tokens issued by grant type. */
    final Map<String, AtomicInteger> issued = new ConcurrentHashMap<>();

    TokenServiceStandIn(String clientId, String clientSecret, long lifetimeMillis) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.lifetimeMillis = lifetimeMillis;
        byte[] secret = new byte[32];
        new SecureRandom().nextBytes(secret);
        this.key = new SecretKeySpec(secret, "HmacSHA256");
    }

    void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            DiscoveryServiceStandIn.send(exchange, 405, null, null);
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8));
        String grantType = form.getOrDefault("grant_type", "");
        String error = null;
        int status = 401;
        if ("client_credentials".equals(grantType)) {
            if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
                error = "Invalid client credentials";
            }
        } else if ("refresh_token".equals(grantType)) {
            String owner = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
            if (owner == null || !owner.equals(form.get("client_id"))) {
                error = "Invalid refresh token";
            }
        } else {
            error = "Unsupported grant type: " + grantType;
            status = 400;
        }
        Map<String, String> answer = new LinkedHashMap<>();
        if (error != null) {
            answer.put("error", error);
            DiscoveryServiceStandIn.send(exchange, status, "application/json", JSON.writeValueAsString(answer));
            return;
        }
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("client_id", clientId);
        attributes.put("expiresOn", Long.toString(Instant.now().toEpochMilli() + lifetimeMillis));
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, clientId);
        DefaultOAuthToken token = new DefaultOAuthToken(key, attributes, refreshToken);
        answer.put("access_token", URLEncoder.encode(token.getToken(), StandardCharsets.UTF_8));
        answer.put("refresh_token", refreshToken);
        issued.computeIfAbsent(grantType, g -> new AtomicInteger()).incrementAndGet();
        DiscoveryServiceStandIn.send(exchange, 200, "application/json", JSON.writeValueAsString(answer));
    }

    /**
     * @param authorization the Authorization header, may be null
     * @return true when it holds a bearer token signed here and not expired
     */
    boolean isAuthorized(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return false;
        }
        try {
            return clientId.equals(new DefaultOAuthToken(key, authorization.substring(7).trim(), null).getClientId());
        } catch (OAuthException | NumberFormatException e) {
            return false;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
