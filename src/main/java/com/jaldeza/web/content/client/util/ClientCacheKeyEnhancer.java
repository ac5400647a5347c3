/*
 * Builds a cache key string from a base key plus optional parts taken from the current request's
 * web claim store. Callers chain the add methods and then call compile; each add method appends
 * one part only when its claim is present and non-empty, so the order of parts follows the order
 * of calls and a missing claim leaves no empty segment. All parts live in one list owned by the
 * instance, so an instance should not be shared across requests.
 */
package com.jaldeza.web.content.client.util;

import com.telmerex.ambientdata.web.WebClaims;
import com.telmerex.ambientdata.web.WebContext;
import com.telmerex.util.StringUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import ua_parser.Client;
import ua_parser.Parser;

public class ClientCacheKeyEnhancer {

    static final String USER_AGENT = "user-agent";

    private Parser userAgentParser;
    /**
     * Parts in insertion order; the base key passed to the constructor is always first.
     */
    private List<String> cacheKeyParts = new ArrayList<>();

    public ClientCacheKeyEnhancer(String baseCacheKey) {
        cacheKeyParts.add(baseCacheKey);

        try {
            this.userAgentParser = new Parser();
        } catch (Exception ex) {
            throw new RuntimeException("Could not create UserAgent parser", ex);
        }
    }

    public ClientCacheKeyEnhancer addUserAgent() {
        // With no claim store, no header map or no user-agent entry, the chain yields empty and
        // nothing is added; the header is looked up only under the lowercase key.
        Optional.ofNullable(WebContext.getCurrentClaimStore())
                .map(claimStore -> claimStore.get(WebClaims.REQUEST_HEADERS, Map.class))
                .map(requestHeaders -> getFirstString(requestHeaders.get(USER_AGENT)))
                .ifPresent(userAgentString -> {
                    final Client uaInfo = userAgentParser.parse(userAgentString);
                    cacheKeyParts.add(uaInfo.toString());
                });

        return this;
    }

    public ClientCacheKeyEnhancer addRequestFullUrl() {
        getStringClaim(WebClaims.REQUEST_FULL_URL)
                .ifPresent(cacheKeyParts::add);

        return this;
    }

    public ClientCacheKeyEnhancer addUserConditions() {
        // The conditions string is replaced by its name-based (MD5) UUID, so the part has a fixed
        // length whatever the input size; bytes use the platform default charset.
        getStringClaim(WebClaims.ISH_USER_CONDITIONS)
                .ifPresent(userConditions -> cacheKeyParts.add(generateUUIDFromString(userConditions)));

        return this;
    }

    private String generateUUIDFromString(String input) {
        return StringUtils.isEmpty(input) ? "" : UUID.nameUUIDFromBytes(input.getBytes()).toString();
    }

    private Optional<String> getStringClaim(URI claimURI) {
        return Optional.ofNullable(WebContext.getCurrentClaimStore())
                .map(claimStore -> claimStore.get(claimURI, String.class))
                .filter(claim -> StringUtils.isNotEmpty(claim));
    }

    public String compile() {
        // For parts ["page", "u1", "x"] this gives "page:u1:x"; with no added parts the result is
        // just the base key.
        return cacheKeyParts.stream().collect(Collectors.joining(":"));
    }

    private String getFirstString(Object object) {
        if (object instanceof List) {
            return ((List<String>) object).get(0);
        } else if (object instanceof String[]) {
            return ((String[]) object)[0];
        } else {
            return object == null ? null : object.toString();
        }
    }

}
