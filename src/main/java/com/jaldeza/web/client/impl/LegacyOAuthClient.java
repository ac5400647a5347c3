/*
 * Fetches OAuth tokens by POSTing a form-encoded body to a token service URL and mapping the JSON
 * reply into a DefaultOAuthToken. getToken and refreshToken build the body, each adding a resource
 * parameter taken from the discovery URL. doFetchOAuthToken then builds the URL and calls
 * obtainTokenResult, which posts the body and parses the reply into a String-to-String map. The
 * access and refresh tokens are read from that map. The endpoint caller is built from the
 * connection properties on the first request and reused afterwards.
 */
package com.jaldeza.web.client.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.jaldeza.odata.api.service.MediaType;
import com.jaldeza.odata.client.AbstractODataClientComponentsProvider;
import com.jaldeza.odata.client.api.caller.EndpointCaller;
import com.jaldeza.odata.client.api.exception.ODataClientException;
import com.jaldeza.web.client.ClientException;
import com.jaldeza.web.client.OAuthClient;
import com.jaldeza.web.client.impl.util.ClientsUtil;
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
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple SDL Web Token Service rest client implementation.
 * Talks to Token service directly, without using the DiscoveryClient.
 */
public class LegacyOAuthClient implements OAuthClient {
    /**
     * Logs under the DefaultOAuthClient category, so output from both clients is mixed in the
     * logs.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DefaultOAuthClient.class);

    /**
     * One mapper is shared by all instances; MAP_TYPE makes every parsed body a flat map of String
     * keys to String values.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    private static final MapType MAP_TYPE = TypeFactory.defaultInstance().constructMapType(Map.class, String.class, String.class);
    /**
     * This key is looked up both as a field in parsed replies and as a substring of failure
     * messages.
     */
    private static final String ERROR_KEY = "error";

    private final Properties properties;
    private EndpointCaller endpointCaller;
    /**
     * Stays null when the package-private constructor is used, which makes the resource parameter
     * an empty string.
     */
    private String discoveryServiceUrl;
    private String tokenServiceUrl;

    /**
     * The given token URL gets a trailing slash added, unlike the ServiceUri value taken by the
     * public constructor, which is used as is.
     */
    LegacyOAuthClient(String tokenServiceUrl, Properties connectionProperties) {
        this.properties = connectionProperties;
        this.tokenServiceUrl = ClientsUtil.makeEndWithSlash(tokenServiceUrl);
    }

    /**
     * Constructor for SDL OAuth client which uses the configured service URI as token service location.
     *
     * @param connectionProperties with configured SDL Web Token Service access data
     */
    public LegacyOAuthClient(Properties connectionProperties) {
        this.properties = connectionProperties;
        tokenServiceUrl = connectionProperties.getProperty("ServiceUri");
        // The configured ServiceUri is taken as the token service, and the discovery URL used as
        // the resource is derived by swapping "token.svc" for "discovery.svc". A missing
        // ServiceUri throws NullPointerException here.
        this.discoveryServiceUrl = tokenServiceUrl.replace("token.svc", "discovery.svc");
    }

    /**
     * Built on the first token request and reused by every later call on this instance.
     */
    private EndpointCaller getEndpointCaller() {
        if (endpointCaller == null) {
            endpointCaller = AbstractODataClientComponentsProvider.initializeEndpointCaller(properties);
        }

        return endpointCaller;
    }

    @Override
    public OAuthToken getToken(String clientId, String clientSecret)
            throws ClientException {
        return doFetchOAuthToken(tokenServiceUrl,
                String.format("client_id=%s&client_secret=%s&grant_type=%s&resource=%s", encodeFormValue(clientId),
                        encodeFormValue(clientSecret), "client_credentials", generateResourceQueryStringParameter()));
    }

    @Override
    public OAuthToken refreshToken(String clientId, OAuthToken token)
            throws ClientException {
        // The refresh token from an earlier reply is sent back with grant_type refresh_token and
        // the encoded client id.
        return doFetchOAuthToken(tokenServiceUrl,
                String.format("grant_type=%s&refresh_token=%s&client_id=%s&resource=%s", "refresh_token",
                        token.getRefreshToken(), encodeFormValue(clientId), generateResourceQueryStringParameter()));
    }

    protected OAuthToken doFetchOAuthToken(String urlString, String requestBody) {
        URL url;
        try {
            LOG.debug("Constructed token URL: {}.", urlString);
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            throw new ClientException("Could not to build valid OAuth URL.", e);
        }
        Map<String, String> result = obtainTokenResult(url, requestBody);
        // The error field is checked before decoding, so an error response never yields a token
        // with an empty access token.
        if (result.get(ERROR_KEY) != null) {
            // we have some error here from the obtained response
            throw new ClientException(result.get(ERROR_KEY));
        }
        String accessToken;
        try {
            // A reply without access_token decodes to an empty string; decoding turns %xx escapes
            // and '+' back into characters.
            accessToken = URLDecoder.decode(result.getOrDefault("access_token", ""), StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new ClientException("Could not decode access_token from OAuth response token.", e);
        }
        // A missing refresh token becomes an empty string, so a token object is still returned.
        String refreshToken = result.getOrDefault("refresh_token", "");
        LOG.debug("Obtained a token.");
        return new DefaultOAuthToken(accessToken, refreshToken);
    }

    private Map<String, String> obtainTokenResult(URL url, String requestBody) {
        try {
            String response = getEndpointCaller().doPostEntity(null, url, requestBody, MediaType.JSON, MediaType.JSON);
            // A reply that cannot be parsed throws IOException, which lands in the same handler as
            // a failed POST.
            return OBJECT_MAPPER.readValue(response, MAP_TYPE);
        } catch (ODataClientException | IOException e) {
            String exceptionMessage = "Unable to obtain OAuth token from discovery service. " +
                    "Probably Discovery service is not up and running.";
            // Only messages that mention "error" are tried as JSON; a message of
            // {"error":"invalid_client"} becomes "invalid_client", while one that is not JSON
            // keeps the default text.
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
    }

    /**
     * A null value returns null, which String.format then writes into the body as the text "null".
     */
    private static String encodeFormValue(String value) throws ClientException {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new ClientException("Unable to URLEncode form value.", e);
        }
    }

    /**
     * The discovery URL is encoded on every call, so the resource value reflects the field as it
     * is at request time.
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
}
