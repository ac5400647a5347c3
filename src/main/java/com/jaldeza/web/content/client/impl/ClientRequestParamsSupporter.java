/*
 * Builds the per-request properties for content service calls: selected claims from the current
 * web context's claim store, serialized as cookies, plus an OAuth access token when a token
 * provider exists. configure takes the cookie name and claim set from the first forwarded-claims
 * entry and sets up the token provider. buildRequestProperties then reads these fields on every
 * call. The package-private no-arg constructor leaves all fields null, so configure must run
 * before buildRequestProperties, which reads the claim set.
 */
package com.jaldeza.web.content.client.impl;

import com.jaldeza.odata.client.URLConnectionRequestPropertiesBuilder;
import com.jaldeza.web.client.TokenProvider;
import com.jaldeza.web.client.TokenProviderClientException;
import com.jaldeza.web.client.configuration.TokenProviderFactory;
import com.jaldeza.web.client.impl.OAuthTokenProvider;
import com.jaldeza.web.content.client.RequestParametersSupporter;
import com.jaldeza.web.content.client.configuration.OAuthConfigurationLoader;
import com.jaldeza.web.content.client.configuration.RequestConfigurationLoader;
import com.telmerex.ambientdata.CookieConfig;
import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.claimstore.cookie.ClaimCookieSerializer;
import com.telmerex.ambientdata.claimstore.cookie.ClaimsCookie;
import com.telmerex.ambientdata.web.WebContext;
import com.telmerex.util.TelmerexReflectionException;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientRequestParamsSupporter implements RequestParametersSupporter {

    private static final Logger LOG = LoggerFactory.getLogger(ClientRequestParamsSupporter.class);

    private ClaimCookieSerializer claimCookieSerializer;

    private Set<URI> configuredClaimsToForward;

    private TokenProvider tokenProvider;

    ClientRequestParamsSupporter() {
    }

    public ClientRequestParamsSupporter(final RequestConfigurationLoader requestConfigLoader,
                                        final OAuthConfigurationLoader oAuthConfigurationLoader) {
        configure(requestConfigLoader, oAuthConfigurationLoader);
    }

    void configure(final RequestConfigurationLoader requestConfigLoader, final OAuthConfigurationLoader oAuthConfigurationLoader) {
        tokenProvider = initTokenProvider(oAuthConfigurationLoader);

        // Only the first entry of the forwarded-claims map is used: its key becomes the cookie
        // name and its value the set of claim URIs. Further entries are ignored.
        final Optional<Map.Entry<String, List<URI>>> claimForwardConfig = requestConfigLoader.getForwardedClaimsConfiguration()
                .entrySet().stream().findFirst();
        if (claimForwardConfig.isPresent()) {
            claimCookieSerializer = new ClaimCookieSerializer(claimForwardConfig.get().getKey());
            configuredClaimsToForward = new HashSet<>(claimForwardConfig.get().getValue());
        } else {
            // With no entry, cookies use the default ADF name and the empty set disables
            // forwarding in buildRequestProperties.
            claimCookieSerializer = new ClaimCookieSerializer(CookieConfig.CookieType.ADF.getDefaultName());
            configuredClaimsToForward = Collections.emptySet();
        }

    }

    /**
     * Returns null when no token configuration is available, or when construction fails with an
     * Exception, which is logged. Requests then carry no access token.
     */
    TokenProvider initTokenProvider(final OAuthConfigurationLoader oAuthConfigurationLoader) {
        if (oAuthConfigurationLoader.isTokenConfigurationAvailable()) {
            try {
                final Properties tokenConfiguration = oAuthConfigurationLoader.getOauthTokenProviderConfiguration();
                // A "TokenProvider" key selects a custom provider through the factory; otherwise
                // the built-in OAuth provider is created from the same properties.
                if (tokenConfiguration.containsKey("TokenProvider")) {
                    try {
                        return TokenProviderFactory.getInstance().getTokenProvider(tokenConfiguration);
                    } catch (TelmerexReflectionException e) {
                        throw new TokenProviderClientException("Error while loading custom Token Provider.", e);
                    }
                } else {
                    return new OAuthTokenProvider(tokenConfiguration);
                }
            } catch (Exception e) {
                LOG.error("Error Initializing Token Provider." + e.getMessage());
                return null;
            }
        }
        return null;
    }

    @Override
    public Map<String, String> buildRequestProperties() {
        final URLConnectionRequestPropertiesBuilder urlPropsBuilder = new URLConnectionRequestPropertiesBuilder();
        final ClaimStore currentClaimStore = WebContext.getCurrentClaimStore();
        // Claims are forwarded only when some are configured and a claim store is bound to the
        // current context.
        if (!configuredClaimsToForward.isEmpty() && currentClaimStore != null) {
            LOG.debug("ForwardedClaims is configured. Will forward following claims: {}", configuredClaimsToForward);

            // Claims whose value is null are dropped first because Collectors.toMap throws
            // NullPointerException on null values. The store is queried twice per claim, once to
            // filter and once to collect.
            final Map<URI, Object> requiredClaims = configuredClaimsToForward.stream()
                    .filter(claim -> currentClaimStore.get(claim) != null)
                    .collect(Collectors.toMap(Function.identity(), currentClaimStore::get));
            // If none of the configured claims are present, no cookie is added.
            if (!requiredClaims.isEmpty()) {
                LOG.trace("Forwarding claims with values: {}", requiredClaims);
                final List<ClaimsCookie> claimsCookies = claimCookieSerializer.serializeClaims(requiredClaims);
                claimsCookies.forEach(claimsCookie ->
                        urlPropsBuilder.withCookie(claimsCookie.getName(), new String(claimsCookie.getValue())));
            }
        }
        // The token is fetched on every call. Because the retry supporter asks for properties
        // again on each attempt, a retry after not-authorized gets whatever token the provider
        // returns by then.
        if (tokenProvider != null) {
            urlPropsBuilder.withAccessToken(tokenProvider.getToken());
        }
        return urlPropsBuilder.build();
    }

    @Override
    public Set<URI> getConfiguredClaimsToForward() {
        return configuredClaimsToForward;
    }
}
