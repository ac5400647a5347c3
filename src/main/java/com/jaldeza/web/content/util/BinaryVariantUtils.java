package com.jaldeza.web.content.util;

import com.telmerex.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BinaryVariantUtils {
    private static final Logger LOG = LoggerFactory.getLogger(BinaryVariantUtils.class);
    /** This marker is used in case of default variant is configured. */
    public static final String DEFAULT_WEB_SERVICE_VARIANT_ID = "default";

    private BinaryVariantUtils() { }

    /**
     * Normalize disregarded or default variant IDs
     * @param variantId Variant ID to normalize
     * @return Lower-cased variant ID or the "[#def#]" marker
     */
    private static String normalizeWebServiceVariantId(final String variantId) {
        // The check for "default" here is case sensitive, unlike isEmptyWebServiceVariantId. This
        // runs after decoding, so it sees the plain ID; empty, "default" or "null" all become the
        // "[#def#]" marker.
        return DEFAULT_WEB_SERVICE_VARIANT_ID.equals(variantId) || StringUtils.isEmpty(variantId) || "null".equals(variantId) ?
                "[#def#]" : variantId.toLowerCase();
    }

    /**
     * Convert normalized variant ID to original one
     * @param variantId Variant ID to manipulate
     * @return Original variant ID used for service call
     */
    private static String denormalizeWebServiceVariantId(final String variantId) {
        // Any default form, including the "[#def#]" marker, maps back to "default" before
        // encoding, so the service always gets a real ID.
        return (isEmptyWebServiceVariantId(variantId) || "[#def#]".equals(variantId)) ? DEFAULT_WEB_SERVICE_VARIANT_ID : variantId.toLowerCase();
    }

    /**
     * Decode and normalize a Base64 encoded variant ID
     * @param variantId Base64 encoded variant ID
     * @return Lower-cased variant ID or the "[#def#]" marker
     */
    public static String decodeAndNormalizeWebServiceVariantId(final String variantId) {
        // The ID is decoded first and normalized second, so the default check is made on the plain
        // ID.
        return normalizeWebServiceVariantId(decodeWebServiceVariantId(variantId));
    }

    /**
     * Denormalize and Base64 encode normalized variant ID
     * @param variantId Normalized variant ID
     * @return Base64 encoded variant ID
     */
    public static String denormalizeAndEncodeWebServiceVariantId(final String variantId) {
        return encodeWebServiceVariantId(denormalizeWebServiceVariantId(variantId));
    }

    /**
     * Decode Base64 encoded variant ID
     * @param variantId Base64 encoded variant ID
     * @return Decoded variant ID
     */
    private static String decodeWebServiceVariantId(final String variantId) {
        String decodedVariantId = variantId;
        if (!isEmptyWebServiceVariantId(variantId)) {
            try {
                LOG.trace("VariantId before decoding: {}", variantId);
                // Decoding runs only when the ID is not one of the default forms; "default",
                // "DEFAULT", "null" or an empty value come back unchanged. Input that is not valid
                // Base64 makes the decoder throw IllegalArgumentException, which is not caught
                // here.
                decodedVariantId = new String(Base64.getDecoder().decode(variantId.getBytes("ASCII")), "UTF-8");
                LOG.trace("Decoded variantId: {}", decodedVariantId);
            } catch (UnsupportedEncodingException e) {
                //for ASCII and UTF-8 this is unlikely to happen
                LOG.warn("UTF-8 encoding is not supported, leaving the URL encoded!");
            }
        }
        return decodedVariantId;
    }

    /**
     * Base64 encode variant ID
     * @param variantId Variant ID to encode
     * @return Base64 encoded variant ID
     */
    private static String encodeWebServiceVariantId(final String variantId) {
        String encodedVariantId = variantId;
        // An empty or null ID comes back as it is, with no encoding.
        if (!StringUtils.isEmpty(variantId)) {
            try {
                LOG.trace("VariantId before encoding: {}", variantId);
                encodedVariantId = new String(Base64.getEncoder().encode(variantId.getBytes("UTF-8")), "ASCII");
                LOG.trace("Encoded variantId: {}", encodedVariantId);
            } catch (UnsupportedEncodingException e) {
                //for ASCII and UTF-8 this is unlikely to happen
                LOG.warn("UTF-8 encoding is not supported, leaving the URL not encoded!");
            }
        }
        return encodedVariantId;

    }

    /**
     * Check if variant ID is denoted as default
     * @param variantId variant ID to check
     * @return {@code true} if no ID was given, or it is "default" or "null", consider no decoding is needed
     */
    private static boolean isEmptyWebServiceVariantId(final String variantId) {
        // The check for "default" ignores case, while the check for "null" is exact, so "NULL"
        // counts as a real ID and goes to decoding.
        return DEFAULT_WEB_SERVICE_VARIANT_ID.equalsIgnoreCase(variantId) || StringUtils.isEmpty(variantId) || "null"
                .equals(variantId);
    }
}
