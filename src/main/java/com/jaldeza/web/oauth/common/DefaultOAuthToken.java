/*
 * Models a token as ordered key=value attributes joined by '&', one of them a "digest" holding a
 * URL-safe Base64 Mac over the others. The map constructor signs the given attributes; the string
 * constructors parse a token, and when a key is given, recompute the Mac over the non-digest
 * parameters in their original order and compare it with the supplied digest. Parsing also
 * requires an "expiresOn" in epoch milliseconds that has not passed. getToken re-joins every
 * attribute, digest included, producing the string form the parsing constructors read.
 */
package com.jaldeza.web.oauth.common;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultOAuthToken implements OAuthToken {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultOAuthToken.class);

    private static final Pattern PARAMETERS_SPLITTER = Pattern.compile("&");

    /**
     * The lazy attr stops at the first '=', so "digest=ab==" yields attr "digest" and value
     * "ab==", keeping Base64 padding; "a=" has no value and does not match.
     */
    private static final Pattern ATTR_SPLITTER = Pattern.compile("(?<attr>.+?)=(?<value>.+)");

    private static final String KEY_VALUE_SEPARATOR = "=";

    private static final String SEPARATOR = "&";

    private static final String DIGEST = "digest";

    /**
     * Insertion order is kept, so getToken emits attributes in the order they were added or
     * parsed.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();

    private String refreshToken;

    public DefaultOAuthToken(SecretKey key, Map<String, String> authAttributes, String tokenToRefresh) throws OAuthException {
        // The signed text follows the iteration order of authAttributes, the same order getToken
        // later writes the attributes in.
        String attrs = authAttributes.entrySet().stream()
                .map(x -> x.getKey() + KEY_VALUE_SEPARATOR + x.getValue())
                .collect(Collectors.joining(SEPARATOR));
        attributes.putAll(authAttributes);
        attributes.put(DIGEST, doCalculateDigest(key, attrs));
        refreshToken = tokenToRefresh == null ? "" : tokenToRefresh;
    }

    public DefaultOAuthToken(String token, String refreshToken) throws OAuthException {
        // A null key skips the digest check, but expiry is still enforced.
        this(null, token, refreshToken);
    }

    public DefaultOAuthToken(SecretKey key, String token, String refreshToken) throws OAuthException {

        String digest = null;
        StringBuilder data = new StringBuilder();

        // Example: "client_id=abc&expiresOn=5000&digest=XYZ" gives data
        // "client_id=abc&expiresOn=5000", digest "XYZ", and all three attributes; a part without
        // '=' is skipped.
        for (String parameter : PARAMETERS_SPLITTER.split(token)) {
            Matcher matcher = ATTR_SPLITTER.matcher(parameter);
            if (matcher.find()) {
                String attr = matcher.group("attr");
                String value = matcher.group("value");
                if (value == null || value.isEmpty()) {
                    continue;
                }

                if (attr.equals(DIGEST)) {
                    digest = value;
                } else {
                    if (data.length() > 0) {
                        data.append(SEPARATOR);
                    }
                    // The raw parameter text is appended, so the recomputed Mac covers exactly
                    // what the token carried, minus the digest.
                    data.append(parameter);
                }

                // A repeated attribute keeps its last value here, while every occurrence stays in
                // the signed data.
                attributes.put(attr, value);
            }
        }

        // validate contents
        if (key != null) {
            // A token with no digest fails whenever a key is given; isEqual compares the bytes
            // without stopping at the first difference.
            if (digest == null || !MessageDigest.isEqual(
                    doCalculateDigest(key, data.toString()).getBytes(StandardCharsets.UTF_8),
                    digest.getBytes(StandardCharsets.UTF_8))) {
                LOG.error("Digest is wrong.");
                throw new OAuthException("Digest is wrong.");
            }
        }

        if (attributes.containsKey("expiresOn")) {
            // A non-numeric value raises NumberFormatException, not OAuthException; a value equal
            // to the current millisecond still counts as valid.
            long expiresOn = Long.valueOf(attributes.get("expiresOn"));
            if (Instant.now().toEpochMilli() > expiresOn) {
                LOG.error("Token expired.");
                throw new OAuthException("Token expired.");
            }
        } else {
            LOG.error("Missing expiresOn parameter.");
            throw new OAuthException("Missing expiresOn parameter.");
        }

        this.refreshToken = refreshToken == null ? "" : refreshToken;
    }

    private static String doCalculateDigest(SecretKey secretKey, String data) throws OAuthException {
        try {
            // The charset-name overload declares UnsupportedEncodingException, which is why it
            // appears in the catch below.
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8.name());
            // The Mac algorithm is taken from the key itself.
            Mac mc = Mac.getInstance(secretKey.getAlgorithm());
            mc.init(secretKey);
            mc.update(bytes, 0, bytes.length);
            byte[] digest = mc.doFinal();
            return new String(Base64.getUrlEncoder().encode(digest));
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            throw new OAuthException("Unable to calculate digest", e);
        }
    }

    @Override
    public String getClientId() {
        return attributes.get("client_id");
    }

    @Override
    public Map<String, String> getAttributes() {
        // The live internal map is returned, so changes made through it alter later getToken
        // output.
        return attributes;
    }

    @Override
    public long getExpiresOn() {
        // Throws NumberFormatException when "expiresOn" is absent, which the map constructor does
        // not check.
        return Long.valueOf(attributes.get("expiresOn"));
    }

    @Override
    public String getToken() {
        return attributes.entrySet().stream()
                .map(x -> x.getKey() + KEY_VALUE_SEPARATOR + x.getValue())
                .collect(Collectors.joining(SEPARATOR));
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return getToken();
    }
}
