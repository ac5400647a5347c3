/*
 * Turns a claim map into one or more cookies. The map is written to JSON with Gson and
 * gzip-compressed. The compressed bytes are split into chunks of at most 3000 bytes. Each chunk is
 * Base64-encoded with its trailing '=' padding removed. Cookies are named with the configured
 * name, then ".zip.", then a counter starting at 1, which gives the order that
 * ClaimCookieDeserializer relies on when it joins the values and restores padding.
 */
package com.telmerex.ambientdata.claimstore.cookie;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telmerex.util.CompressionUtils;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for serializing claims as cookies.
 */
public class ClaimCookieSerializer {

    public static final byte EQUALS_SIGN_BYTE = 0x3D;

    private static final Logger LOG = LoggerFactory.getLogger(ClaimCookieSerializer.class);
    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Limits compressed bytes before encoding. A full chunk of 3000 bytes becomes 4000 Base64
     * characters.
     */
    private static final int COOKIE_SIZE = 3000;

    private final String adfCookieName;

    /**
     * Initializes the cookie serializer
     * @param cookieName cookie name
     */
    public ClaimCookieSerializer(String cookieName) {
        adfCookieName = cookieName;
    }

    /**
     * Creates one or multiple cookies for claims that were provided to the current browser request.
     *
     * @param claims the cookie that should be created.
     * @return one or a list of cookie headers that represent the "ADF" cookie.
     */
    public List<ClaimsCookie> serializeClaims(Map<URI, Object> claims) {
        // A null or empty map produces no cookies at all rather than an empty cookie.
        if (claims != null && claims.size() > 0) {
            LOG.debug("Starting to serialize {} claims that were received.", claims.size());
            String jsonSerializedClaims = GSON.toJson(claims);
            byte[] bytes = jsonSerializedClaims.getBytes(StandardCharsets.UTF_8);
            return createClaimCookies(bytes);
        } else {
            LOG.debug("The set of claims sent to be serialized was empty!");
            return Collections.emptyList();
        }
    }

    private List<ClaimsCookie> createClaimCookies(byte[] encodedCookie) {
        List<ClaimsCookie> claimsCookies = new ArrayList<>();
        int index = 0;
        int cookieCounter = 1;
        StringBuilder cookiePrefix = new StringBuilder(adfCookieName + ".");

        cookiePrefix.append("zip.");
        // The JSON bytes are turned back into text because compressGZip takes a String. The
        // returned compressed bytes replace the array, so the chunking below works on compressed
        // data.
        encodedCookie = CompressionUtils.compressGZip(new String(encodedCookie)); // Gzip compress

        while (index < encodedCookie.length) {
            // if next range exceeds total length, only go up until end of array
            int endOfRange = index + COOKIE_SIZE < encodedCookie.length ? index + COOKIE_SIZE : encodedCookie.length;
            byte[] partialCookie = Arrays.copyOfRange(encodedCookie, index, endOfRange);
            String cookieName = cookiePrefix.toString() + cookieCounter;
            byte[] encodedPartialCookie = Base64.getEncoder().encode(partialCookie);
            // Every chunk except the last is 3000 bytes, a multiple of 3, so only the last chunk
            // can have padding. The joined values therefore still decode as one Base64 string once
            // the deserializer pads the end.
            claimsCookies.add(new ClaimsCookie(cookieName, dropBase64Padding(encodedPartialCookie)));
            LOG.trace("Created ClaimsCookie with name {} and value {}", cookieName, new String(partialCookie));

            // set index for next range
            index = endOfRange;
            cookieCounter++;
        }
        LOG.trace("{} cookies in total.", cookieCounter);
        return claimsCookies;
    }

    private byte[] dropBase64Padding(byte[] base64EncodedValue) {
        int i = base64EncodedValue.length - 1;
        // The loop stops before index 0, so at least one byte is always kept. For example, "QUI="
        // becomes the three bytes "QUI".
        for (; i > 0; i--) {
            if (base64EncodedValue[i] != EQUALS_SIGN_BYTE) {
                break;
            }
        }
        return Arrays.copyOf(base64EncodedValue, i + 1);
    }
}
