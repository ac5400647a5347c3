/*
 * Rebuilds a claim map from the cookie pieces that ClaimCookieSerializer produces. The piece
 * values are joined in list order, their Base64 padding is restored, and the result is decoded and
 * gunzipped. Gson then parses the JSON text into a map, and each string key becomes a URI. Request
 * header and parameter claims are turned back from JSON arrays into String arrays. Any runtime
 * failure along this path is logged, and the caller gets an empty map instead of an exception.
 */
package com.telmerex.ambientdata.claimstore.cookie;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.telmerex.ambientdata.web.WebClaims;
import com.telmerex.util.ArrayUtils;
import com.telmerex.util.CompressionUtils;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for deserializing claims from cookies.
 */
public final class ClaimCookieDeserializer {

    private static final Logger LOG = LoggerFactory.getLogger(ClaimCookieDeserializer.class);
    private static final Gson GSON = new GsonBuilder().create();
    private static final int BASE64_LENGTH_DIVISOR = 4;

    private ClaimCookieDeserializer() {
    }

    /**
     * Deserialize a {@link Map} of claims retrieved as a string from cookies.
     *
     * @param cookies the cookies that contain the claims
     * @return a {@link Map} with the claims.
     */
    public static Map<URI, Object> deserializeClaims(List<ClaimsCookie> cookies) {
        // This stays the returned value when there are no usable cookies or when any step below
        // fails, so a failure never yields partial claims.
        Map<URI, Object> claims = new HashMap<>();
        if (containsCookie(cookies)) {
            LOG.debug("Found {} claims cookies.", cookies.size());
            try {
                // The pieces must arrive in the serializer's numbering order, because their bytes
                // are concatenated exactly as the list gives them.
                byte[] cookieContent = recreateCookieContent(cookies);
                String decodedCookieString = new String(cookieContent);
                LOG.debug("Decoded cookie json : {} ", decodedCookieString);
                // With a raw Map target, Gson produces its generic types: numbers become Double,
                // arrays become ArrayList and objects become maps. This is why header and
                // parameter claims need converting afterwards.
                Map<String, Object> tempClaims =  GSON.fromJson(decodedCookieString, Map.class);
                claims = getUriClaims(tempClaims);
            } catch (JsonSyntaxException e) {
                LOG.error("Parse exception while trying to parse the json cookies!", e);
            } catch (RuntimeException e) {
                LOG.error("Exception while trying to decode the claims cookies!", e);
            }
        } else {
            LOG.debug("The list of ClaimsCookies sent to be deserialized is empty!");
        }
        return claims;
    }

    private static byte[] recreateCookieContent(List<ClaimsCookie> cookies) {
        LOG.debug("Claim cookies are Gzip compressed.");
        // containsCookie has already ensured that the list holds at least one element, so reading
        // index 0 cannot fail.
        byte[] cookieContent = cookies.get(0).getValue();
        for (int i = 1; i < cookies.size(); i++) {
            LOG.trace("Received ClaimsCookie with name {} and value {}", cookies.get(i).getName(), cookies.get(i).getValue());
            cookieContent = ArrayUtils.concat(cookieContent, cookies.get(i).getValue());
        }
        String base64 = new String(cookieContent, StandardCharsets.UTF_8);
        // The serializer strips the '=' padding, so it is put back here. For example, a joined
        // length of 10 gives a remainder of 2, so two '=' are appended, making a length of 12.
        int remainder = base64.length() % BASE64_LENGTH_DIVISOR;
        if (remainder > 0) {
            base64 += String.join("", Collections.nCopies(BASE64_LENGTH_DIVISOR - remainder, "="));
        }
        // The decompressed text is re-encoded as UTF-8 bytes and turned back into a String by the
        // caller.
        return CompressionUtils.decodeAndDecompressGZip(base64).getBytes(StandardCharsets.UTF_8);
    }

    private static boolean containsCookie(List<ClaimsCookie> cookies) {
        // Returns false for a null or empty list, or when the first cookie's value is empty. Later
        // cookies are not checked.
        return cookies != null && cookies.size() > 0 && cookies.get(0).getValue().length > 0;
    }

    private static Map<URI, Object> getUriClaims(Map<String, Object> claims) {
        Map<URI, Object> result = new HashMap<>();
        if (claims != null) {
            for (Map.Entry<String, Object> claim : claims.entrySet()) {
                // A malformed key makes URI.create throw IllegalArgumentException, which
                // deserializeClaims catches, discarding every claim.
                URI claimKeyURI = URI.create(claim.getKey());

                // These two claims are rebuilt as Map<String, String[]> so that they carry the
                // same type they have before serialization.
                if (WebClaims.REQUEST_HEADERS.equals(claimKeyURI) || WebClaims.REQUEST_PARAMETERS.equals(claimKeyURI)) {
                    result.put(claimKeyURI, convertParametersAndHeadersMap(claim.getValue()));
                    continue;
                }
                result.put(claimKeyURI, claim.getValue());
            }
        }
        return result;
    }

    private static Map<String, String[]> convertParametersAndHeadersMap(Object claims) {
        Map<String, String[]> result = new HashMap<>();
        // Unchecked cast that assumes a JSON object of arrays. A non-string array element makes
        // toArray throw ArrayStoreException, which, like a ClassCastException, reaches the
        // caller's RuntimeException handler.
        Map<String, ArrayList> tmpMap = (Map<String, ArrayList>) claims;
        for (String key: tmpMap.keySet()) {
            ArrayList<Object> params = tmpMap.get(key);
            result.put(key, params.toArray(new String[params.size()]));
        }
        return result;
    }
}
