/*
 * Obtains OAuth tokens by POSTing URL-encoded form bodies to a token service and reading the JSON
 * reply as a flat string map. The public constructor finds the token service URL while it is being
 * constructed, by querying the discovery service for its token capability. If no capability is
 * returned, it falls back to a URL derived from the discovery URL. getToken and refreshToken only
 * build different form bodies, and both go through doFetchOAuthToken and obtainTokenResult. The
 * endpoint caller is created on the first request and reused afterwards. Any error reported by the
 * transport or in the reply body becomes a ClientException, except HTTP errors, which propagate as
 * they are.
 */
package com.jaldeza.web.client.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.jaldeza.odata.api.service.MediaType;
import com.jaldeza.odata.client.AbstractODataClientComponentsProvider;
import com.jaldeza.odata.client.api.caller.EndpointCaller;
import com.jaldeza.odata.client.api.exception.ODataClientException;
import com.jaldeza.odata.client.api.exception.ODataClientHttpError;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.web.client.ClientException;
import com.jaldeza.web.client.DiscoveryClient;
import com.jaldeza.web.client.OAuthClient;
import com.jaldeza.web.client.impl.util.ClientsUtil;
import com.jaldeza.web.discovery.datalayer.model.TokenServiceCapability;
import com.jaldeza.web.oauth.common.DefaultOAuthToken;
import com.jaldeza.web.oauth.common.OAuthToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default SDL Web Token Service rest client implementation.
 */
public class DefaultOAuthClient implements OAuthClient {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultOAuthClient.class);

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    /**
     * Describes a Map<String, String>, so the JSON replies and error messages must be flat objects
     * with string values.
     */
    private static final MapType MAP_TYPE = TypeFactory.defaultInstance().constructMapType(Map.class, String.class, String.class);
    private static final String ERROR_KEY = "error";

    private final Properties properties;
    private EndpointCaller endpointCaller;
    private String discoveryServiceUrl;
    private String tokenServiceUrl;

    /**
     * With this constructor discoveryServiceUrl stays null, so the resource form field is sent
     * empty.
     */
    DefaultOAuthClient(String tokenServiceUrl, Properties connectionProperties) {
        this.properties = connectionProperties;
        this.tokenServiceUrl = ClientsUtil.makeEndWithSlash(tokenServiceUrl);
    }

    /**
     * Constructor for default SDL OAuth client which uses DiscoveryClient to obtain a TokenServiceCapability.
     *
     * @param connectionProperties with configured SDL Web Discovery Service access data
     */
    public DefaultOAuthClient(Properties connectionProperties) {
        // properties and discoveryServiceUrl must be set before resolveTokenServiceUrl runs: it
        // builds a DefaultDiscoveryClient from the properties and falls back to the discovery URL.
        // A missing "ServiceUri" therefore throws from that client's constructor.
        this.properties = connectionProperties;
        this.discoveryServiceUrl = connectionProperties.getProperty("ServiceUri");
        tokenServiceUrl = ClientsUtil.makeEndWithSlash(resolveTokenServiceUrl());
    }

    private EndpointCaller getEndpointCaller() {
        if (endpointCaller == null) {
            endpointCaller = AbstractODataClientComponentsProvider.initializeEndpointCaller(properties);
        }

        return endpointCaller;
    }

    @Override
    public OAuthToken getToken(String clientId, String clientSecret)
            throws ClientException {
        // Client id and secret go into the form body URL encoded.
        return doFetchOAuthToken(tokenServiceUrl,
                String.format("client_id=%s&client_secret=%s&grant_type=%s&resource=%s", urlEncode(clientId),
                urlEncode(clientSecret), "client_credentials", generateResourceQueryStringParameter()));
    }

    @Override
    public OAuthToken refreshToken(String clientId, OAuthToken token)
            throws ClientException {
        // The refresh token is inserted into the body exactly as stored in the token object, while
        // the client id goes through urlEncode.
        return doFetchOAuthToken(tokenServiceUrl,
                String.format("grant_type=%s&refresh_token=%s&client_id=%s&resource=%s", "refresh_token",
                token.getRefreshToken(), urlEncode(clientId), generateResourceQueryStringParameter()));
    }

    /**
     * A missing access_token or refresh_token in the reply is not an error here; each becomes an
     * empty string in the returned token.
     */
    protected OAuthToken doFetchOAuthToken(String urlString, String requestBody) {
        URL url;
        try {
            LOG.debug("URL to be used: {}.", urlString);
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            throw new ClientException("Could not to build valid OAuth URL.", e);
        }
        Map<String, String> result = obtainTokenResult(url, requestBody);
        String accessToken;
        try {
            // The access token is URL-decoded, so "a%2Bb" becomes "a+b" and a literal '+' becomes
            // a space; the refresh token is kept as received.
            accessToken = URLDecoder.decode(result.getOrDefault("access_token", ""), StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new ClientException("Could not decode access_token from OAuth response token.", e);
        }
        String refreshToken = result.getOrDefault("refresh_token", "");
        LOG.debug("Obtained a token.");
        return new DefaultOAuthToken(accessToken, refreshToken);
    }

    private Map<String, String> obtainTokenResult(URL url, String requestBody) {
        String response;
        try {
            response = getEndpointCaller().doPostEntity(null, url, requestBody, MediaType.JSON, MediaType.JSON);
        } catch (ODataClientHttpError e) {
            throw e;
        } catch (ODataClientException | ODataClientRuntimeException e) {
            String exceptionMessage = "Unable to obtain OAuth token from discovery service. " +
                    "Probably Discovery service is not up and running.";
            // When the failure message mentions "error", it is tried as JSON. For example,
            // {"error":"invalid_client"} yields a ClientException with message "invalid_client". A
            // message that is not valid JSON keeps the default text, and a JSON map without a
            // top-level error key yields a null message.
            if (e.getMessage().contains(ERROR_KEY)) {
                try {
                    exceptionMessage = ((Map<String, String>) OBJECT_MAPPER.readValue(e.getMessage(), MAP_TYPE))
                            .get(ERROR_KEY);
                } catch (IOException e1) {
                    // message is not JSON, keep the default message
                }
            }
            throw new ClientException(exceptionMessage, e);
        }

        Map<String, String> result;
        try {
            result = OBJECT_MAPPER.readValue(response, MAP_TYPE);
        } catch (IOException e) {
            LOG.error("Could not parse token response.", e);
            throw new ClientException("Could not parse token response.", e);
        }
        // A reply that parses but carries an "error" entry is treated as a failure, using that
        // entry's value as the exception message.
        if (result.get(ERROR_KEY) != null) {
            // we have some error here from the obtained response
            throw new ClientException(result.get(ERROR_KEY));
        }
        return result;
    }

    /**
     * Gives the URL-encoded discovery service URL for the resource field, or an empty string when
     * no discovery URL is known.
     */
    private String generateResourceQueryStringParameter() throws ClientException {
        String baseUrl = "";
        if (discoveryServiceUrl != null) {
            try {
                baseUrl = URLEncoder.encode(discoveryServiceUrl, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                throw new ClientException("Unable to URLEncode discovery service url: " + discoveryServiceUrl, e);
            }
        }
        return baseUrl;
    }

    private String urlEncode(String value) throws ClientException {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new ClientException("Unable to URLEncode form value.", e);
        }
    }

    /**
     * This makes a discovery service request while the client is being constructed. If there is no
     * token capability, ".../discovery.svc" becomes ".../token.svc"; a URL without "discovery.svc"
     * is returned unchanged.
     */
    private String resolveTokenServiceUrl() {
        DiscoveryClient discoveryClient = new DefaultDiscoveryClient(properties);
        Optional<TokenServiceCapability> tokenService = discoveryClient.getTokenServiceCapability();
        if (tokenService.isPresent()) {
            return tokenService.get().getUri();
        } else {
            LOG.info("Unable to locate token service capability. " +
                    "Will use discovery service location instead: {}", discoveryServiceUrl);
            return discoveryServiceUrl.replace("discovery.svc", "token.svc");
        }
    }
}
