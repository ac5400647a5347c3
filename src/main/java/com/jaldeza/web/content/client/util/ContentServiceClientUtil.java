package com.jaldeza.web.content.client.util;

import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.telmerex.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ContentServiceClientUtil {

    private static final Logger LOG = LoggerFactory.getLogger(ContentServiceClientUtil.class);

    private ContentServiceClientUtil() {
    }

    /**
     * Encode the given parameter associated to an OData method.
     *
     * @param parameter the parameter associated to an OData method
     * @return the encoded parameter
     */
    public static String encodeUrlParameter(String parameter) {
        try {
            return URLEncoder.encode(parameter, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new ODataClientRuntimeException("Could not encode URL parameter: " + parameter);
        }
    }

    /**
     * Encloses within quotes the given boolean argument
     *
     * @param param - the boolean value to enclose within quotes
     * @return the enclosed string
     */
    public static String encloseWithinQuotes(boolean param) {
        return encloseWithinQuotes(Boolean.toString(param));
    }

    /**
     * Encloses within quotes the given int argument
     *
     * @param param - the int value to enclose within quotes
     * @return the enclosed string
     */
    public static String encloseWithinQuotes(int param) {
        return encloseWithinQuotes(Integer.toString(param));
    }

    /**
     * Encloses within quotes the given string argument
     *
     * @param param the string to enclose within quotes
     * @return the enclosed string
     */
    public static String encloseWithinQuotes(String param) {
        return encloseWithinQuotes(param, false);
    }

    /**
     * Escapes single quotes in the given param, URL encodes it and encloses it within quotes
     *
     * @param param - the string to enclose within quotes
     * @return the enclosed string
     */
    public static String encloseWithinQuotesEncoded(String param) {
        return encloseWithinQuotes(param, true);
    }

    /**
     * The value is URL-encoded twice: "a b" becomes "a+b", then "a%2Bb", and is then quoted.
     */
    public static String encloseWithinQuotesDoubleEncoded(String url) {
        return encloseWithinQuotesEncoded(encodeUrlParameter(url));
    }

    /**
     * Optionally escapes and URL encodes the given param, then encloses it within quotes.
     *
     * @param param  the string to enclose within quotes
     * @param encode indicates whether the param should be escaped and encoded
     * @return the enclosed string
     */
    private static String encloseWithinQuotes(String param, boolean encode) {
        // A null input gives null, not "'null'", for both the plain and the encoded forms.
        if (param == null) {
            return null;
        }

        String result = param;
        if (encode) {
            // Quotes are doubled before encoding, so O'Brien becomes O''Brien and then
            // O%27%27Brien; reversing the order would encode the quote before it could be escaped.
            result = encodeUrlParameter(escapeSpecialCharacters(param));
        }
        return "'" + result + "'";
    }

    private static String escapeSpecialCharacters(String param) {
        return param.replace("'", "''");
    }

    public static String decodeAndNormalizeWebServiceVariantId(String variantId) {
        return normalizeWebServiceVariantId(decodeWebServiceVariantId(variantId));
    }

    private static boolean isEmptyWebServiceVariantId(String variantId) {
        // "[#def#]" (any case), null, "" and the literal text "null" all count as no variant.
        return "[#def#]".equalsIgnoreCase(variantId) || StringUtils.isEmpty(variantId) || "null".equals(variantId);
    }

    private static String normalizeWebServiceVariantId(String variantId) {
        // Any empty form becomes null, and other ids are lowercased, so callers compare variant
        // ids without case.
        return isEmptyWebServiceVariantId(variantId) ? null : variantId.toLowerCase();
    }

    /**
     * Reverts the Base64 encoding of the variant id received from the Content Service.
     *
     * @param variantId the variant id
     * @return the decoded variant id
     */
    private static String decodeWebServiceVariantId(String variantId) {
        String decodedVariantId = variantId;
        // Empty forms are passed on as they are, so that normalization can map them to null.
        if (!isEmptyWebServiceVariantId(variantId)) {
            try {
                LOG.trace("VariantId before decoding: {}", variantId);
                // Input that is not valid Base64 makes the decoder throw IllegalArgumentException,
                // which is not caught here.
                decodedVariantId = new String(Base64.getDecoder().decode(variantId.getBytes("ASCII")),
                                              StandardCharsets.UTF_8);
                LOG.trace("Decoded variantId: {}", decodedVariantId);
            } catch (UnsupportedEncodingException e) {
                // Only the ASCII lookup can throw this; if it does, the id is returned still
                // encoded.
                LOG.warn("UTF-8 encoding is not supported, leaving the URL encoded!");
            }
        }
        return decodedVariantId;
    }
}
