/*
 * Parses and compares media types as lower-cased type and subtype pairs, ignoring parameters, and
 * splits Accept-style lists into them. ODataRequest uses these parsers for its Content-Type and
 * Accept headers. Because both parts are lower-cased, parsed values equal the constants regardless
 * of case.
 */
package com.jaldeza.odata.api.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A media type ({@code type/subtype}, parameters dropped).
 */
public class MediaType {

    public static final MediaType JSON = new MediaType("application", "json");
    public static final MediaType ATOM_XML = new MediaType("application", "atom+xml");
    public static final MediaType ATOM_SVC_XML = new MediaType("application", "atomsvc+xml");
    public static final MediaType WILDCARD = new MediaType("*", "*");

    private final String type;
    private final String subType;

    public MediaType(String type, String subType) {
        // Locale.ROOT keeps the lower-casing independent of the default locale.
        this.type = type.toLowerCase(Locale.ROOT);
        this.subType = subType.toLowerCase(Locale.ROOT);
    }

    /**
     * Parses {@code type/subtype;params}; null for text that is no media type.
     */
    public static MediaType fromString(String text) {
        if (text == null) {
            return null;
        }
        // Parameters are dropped, so "application/json; charset=utf-8" becomes application/json.
        String bare = text.split(";")[0].trim();
        int slash = bare.indexOf('/');
        // A result of slash <= 0 rejects both a missing slash and an empty type such as "/json",
        // while "text/" is still accepted with an empty subtype.
        return slash <= 0 ? null : new MediaType(bare.substring(0, slash), bare.substring(slash + 1));
    }

    /**
     * The media types of a comma-separated header (Accept), in order.
     */
    public static List<MediaType> listFromString(String header) {
        List<MediaType> types = new ArrayList<>();
        if (header != null) {
            // Parts that fail to parse are skipped, so "application/json, bogus" yields one entry;
            // q-values go with the other parameters, and the header's order is kept.
            for (String part : header.split(",")) {
                MediaType type = fromString(part);
                if (type != null) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaType && type.equals(((MediaType) o).type) && subType.equals(((MediaType) o).subType);
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + subType.hashCode();
    }

    @Override
    public String toString() {
        return type + "/" + subType;
    }
}
