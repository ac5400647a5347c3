/*
 * Builds the claim-related settings from the main configuration: the cookie claim URI, a scope for
 * each claim URI, the globally accepted claim URIs under Security, and the forwarded claims with
 * their cookie name. Scopes start with the session ID, tracking ID and cookie claim as SESSION.
 * They are then filled from every ClaimDefinition in the cartridges of the shared
 * CartridgeConfiguration, so that loader must have run before configure. The getters return values
 * stored by configure and hold null until it runs.
 */
package com.telmerex.ambientdata.configuration;

import com.telmerex.ambientdata.processing.ClaimValueScope;
import com.telmerex.ambientdata.web.WebClaims;
import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.configuration.ConfigurationHelper;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ambient Data claim configuration data.
 */
public class ClaimConfiguration implements AmbientConfigurationLoader {

    private static final Logger LOG = LoggerFactory.getLogger(ClaimConfiguration.class);

    private static final String GLOBALLY_ACCEPTED_CLAIMS = "GloballyAcceptedClaims";
    private static final String FORWARDED_CLAIMS = "ForwardedClaims";

    private final CartridgeConfiguration cartridgeConfiguration;
    private boolean configured = false;

    private Map<URI, ClaimValueScope> configuredClaimScopes;
    private List<String> globallyAcceptedClaims;
    private Map<String, List<String>> forwardedClaims;

    private URI cookieClaimName;

    public ClaimConfiguration(CartridgeConfiguration cartridgeConfiguration) {
        this.cartridgeConfiguration = cartridgeConfiguration;
    }

    @Override
    public void configure(Configuration configuration) throws ConfigurationException {
        // The cookie claim name has to be set first, because initializeConfiguredClaimScopes puts
        // it into the scope map.
        cookieClaimName = getCookieClaimURI(ConfigurationHelper.getStringValue(configuration, "/Configuration/Cookies/CookieClaim/@Name", null));
        configuredClaimScopes = initializeConfiguredClaimScopes();
        globallyAcceptedClaims = loadGloballyAcceptedClaims(ConfigurationHelper.getConfiguration(configuration, "/Configuration/Security"));
        forwardedClaims = loadForwardedClaims(ConfigurationHelper.getConfiguration(configuration, "/Configuration"));
        configured = true;
    }

    @Override
    public boolean isConfigured() {
        return configured;
    }

    private Map<URI, ClaimValueScope> initializeConfiguredClaimScopes() throws ConfigurationException {
        Map<URI, ClaimValueScope> scopes = new HashMap<>();

        // Add known 'default' SESSION scope claims
        scopes.put(WebClaims.SESSION_ID, ClaimValueScope.SESSION);
        scopes.put(WebClaims.TRACKING_ID, ClaimValueScope.SESSION);

        // CookieClaim is configurable so we know the name up front. It is always considered a SESSION scoped claim.
        scopes.put(this.cookieClaimName, ClaimValueScope.SESSION);

        // Load claim scopes from all configured cartridges
        for (Configuration cartridge : this.cartridgeConfiguration.getAllCartridgeConfigurations()) {
            for (Configuration claimDefinition : cartridge.getChild("ClaimDefinitions").getChildrenByName("ClaimDefinition")) {
                URI claimUri = URI.create(claimDefinition.getAttribute("Uri"));
                // A definition without a Scope attribute counts as REQUEST scope.
                ClaimValueScope scope = ClaimValueScope.fromString(claimDefinition.getAttribute("Scope", ClaimValueScope.REQUEST.name()));
                // For duplicate URIs, SESSION wins regardless of order: REQUEST followed by
                // SESSION ends as SESSION, and SESSION followed by REQUEST stays SESSION. The
                // built-in SESSION claims therefore can never be lowered by a cartridge.
                if (scopes.containsKey(claimUri)) {
                    LOG.warn("Found multiple definitions of claim: {}", claimUri);
                    if (scope == ClaimValueScope.SESSION) {
                        LOG.warn("SESSION scope definition of multiply-defined claim takes precedence: {}", claimUri);
                        scopes.put(claimUri, ClaimValueScope.SESSION);
                    }
                } else {
                    scopes.put(claimUri, scope);
                }
            }
        }

        return scopes;
    }

    public URI getCookieClaimName() {
        return cookieClaimName;
    }

    /**
     * Returns null for a URI that no cartridge or built-in entry defines.
     */
    public ClaimValueScope getConfiguredClaimScope(URI claimUri) {
        return this.configuredClaimScopes.get(claimUri);
    }

    /**
     * Builds a new set from the scope map on every call.
     */
    public Set<URI> getConfiguredSessionScopeClaims() {
        return this.configuredClaimScopes
                .entrySet()
                .stream()
                .filter(entry -> entry.getValue() == ClaimValueScope.SESSION)
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
    }

    public List<String> getGloballyAcceptedClaims(){
        return this.globallyAcceptedClaims;
    }

    public Map<String, List<String>> getForwardedClaims(){
        return this.forwardedClaims;
    }

    private URI getCookieClaimURI(String uri) {
        // A missing Name attribute gives the default claim, and so does a malformed URI, which is
        // logged first.
        if (uri == null) {
            return WebClaims.DEFAULT_COOKIE_CLAIM;
        } else {
            try {
                return URI.create(uri);
            } catch (IllegalArgumentException ex) {
                LOG.error("The URI could not be read from the config file. Probably missing or not configured properly.", ex);
                return WebClaims.DEFAULT_COOKIE_CLAIM;
            }
        }
    }

    private List<String> loadGloballyAcceptedClaims(Configuration securityConfiguration){
        List<String> result =  new ArrayList<>();
        try {
            // A missing Security section or GloballyAcceptedClaims element gives an empty list. A
            // Claim without a Uri is stored as an empty string.
            if (securityConfiguration != null && securityConfiguration.hasChild(GLOBALLY_ACCEPTED_CLAIMS)) {
                for (Configuration globalClaims : securityConfiguration.getChild(GLOBALLY_ACCEPTED_CLAIMS).getChildrenByName("Claim")) {
                    result.add(globalClaims.getAttribute("Uri", ""));
                }
            }
        } catch (ConfigurationException e) {
            // The error is logged rather than rethrown, so entries added before the failure stay
            // in the returned list.
            LOG.error("Globally accepted claims parsing error.", e);
        }
        return result;
    }

    private Map<String, List<String>> loadForwardedClaims(Configuration configuration) throws ConfigurationException {
        // Only one forwarded-claims cookie is supported, returned as an immutable single-entry map
        // keyed by CookieName. Unlike the accepted-claims loader, exceptions here leave configure
        // and keep configured false.
        if(configuration != null && configuration.hasChild(FORWARDED_CLAIMS)){
            String cookieName = configuration.getChild(FORWARDED_CLAIMS).getAttribute("CookieName");
            List<String> claims =  new ArrayList<>();
            for (Configuration globalClaims : configuration.getChild(FORWARDED_CLAIMS).getChildrenByName("Claim")) {
                claims.add(globalClaims.getAttribute("Uri", ""));
            }
            return Collections.singletonMap(cookieName, claims);
        }
        return Collections.emptyMap();
    }
}
