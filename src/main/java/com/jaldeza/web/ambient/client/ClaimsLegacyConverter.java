package com.jaldeza.web.ambient.client;

import com.google.gson.internal.LinkedTreeMap;
import com.telmerex.ambientdata.claimstore.ClaimStore;

import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convert claims to legacy formats.
 * <p/>
 * That means that values that are JSON (represented as {@link com.google.gson.internal.LinkedTreeMap}) are
 * converted back to string, using their "name" property.
 * <br/>
 * This is done e.g. for browser and os version properties, that come from Ambient as an object
 * in a LinkedTreeMap format.
 * <p/>
 */
public class ClaimsLegacyConverter {
    private static final Logger LOG = LoggerFactory.getLogger(ClaimsLegacyConverter.class);

    /**
     * Claim URIs whose values arrive as JSON objects and are collapsed to the string held under
     * their "name" property.
     */
    private static URI browserVersion = URI.create("taf:claim:context:browser:version");
    private static URI cssVersion = URI.create("taf:claim:context:browser:cssVersion");
    private static URI jsVersion = URI.create("taf:claim:context:browser:jsVersion");
    private static URI deviceVersion = URI.create("taf:claim:context:device:version");
    private static URI osVersion = URI.create("taf:claim:context:os:version");

    /**
     * Color depth arrives as a Double and is narrowed to an int, so 24.0 becomes 24.
     */
    private static URI displayColorDepth = URI.create("taf:claim:context:browser:displayColorDepth");

    // claims whose LinkedTreeMap values are left as they are
    private static Set<String> skipClaims = Stream.of("taf:session:preview:preview_session").collect(Collectors.toSet());

    /**
     * Rewrites claim values in place; a null store is logged and left alone.
     */
    public static void convertClaimsToLegacyFormats(ClaimStore claimStore) {
        if (claimStore == null) {
            LOG.debug("Nothing to update, claim store is null.");
            return;
        }
        // Runs before the wrapping loop so the version claims are already strings and are not
        // wrapped as maps.
        convertCustomClaims(claimStore);
        // wrap the remaining LinkedTreeMap values into unmodifiable maps
        for (Map.Entry<URI, Object> entry : claimStore.getClaimValues().entrySet()) {
            // Skipped claims and non-map values keep their current value.
            if (entry != null && entry.getValue() != null && !skipClaims.contains(entry.getKey().toString()) && entry.getValue() instanceof LinkedTreeMap) {
                entry.setValue(Collections.unmodifiableMap((LinkedTreeMap) entry.getValue()));
            }
        }
    }

    private static void convertCustomClaims(ClaimStore claimStore) {
        // keys from ambient claims store
        convertLinkedTreeMapClaim(claimStore, browserVersion);
        convertLinkedTreeMapClaim(claimStore, cssVersion);
        convertLinkedTreeMapClaim(claimStore, jsVersion);
        convertLinkedTreeMapClaim(claimStore, deviceVersion);
        convertLinkedTreeMapClaim(claimStore, osVersion);
        // Only a value readable as a Double is converted; otherwise the claim is left as it is.
        Double displayColorDepthVal = claimStore.get(displayColorDepth, Double.class);
        if (displayColorDepthVal != null) {
            claimStore.put(displayColorDepth, displayColorDepthVal.intValue());
        }
    }

    private static void convertLinkedTreeMapClaim(ClaimStore claimStore, URI uri) {
        Object claimValue = claimStore.get(uri);
        // A map without a "name" entry is left unchanged, so that claim keeps its map value.
        if (claimValue != null && claimValue instanceof LinkedTreeMap) {
            Object name = ((LinkedTreeMap) claimValue).get("name");
            if (name != null) {
                claimStore.put(uri, name.toString());
            }
        } else {
            LOG.debug("Could not find claim value of {} type for uri {}.", LinkedTreeMap.class, uri);
        }
    }
}
