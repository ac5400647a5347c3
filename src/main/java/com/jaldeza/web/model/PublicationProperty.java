package com.jaldeza.web.model;

import java.util.Arrays;
import java.util.Optional;

/**
 * Enum which specifies the publication property metadata
 */
public enum PublicationProperty {
    /** The title of the publication */
    TITLE,
    /** The publication key */
    KEY,
    /** The path to get the publication content */
    PUB_PATH,
    /** The publication content URL */
    PUB_URL,
    /** The multimedia path */
    MULTIMEDIA_PATH,
    /** The multimedia url */
    MULTIMEDIA_URL;

    public static PublicationProperty fromName(String propertyName) {
        Optional<PublicationProperty> pubProperty = Arrays.asList(PublicationProperty.values()).stream()
                .filter(p -> p.name().equalsIgnoreCase(propertyName)).findFirst();
        // Unknown, null or mismatched names all fall back to TITLE rather than failing. Matching
        // ignores case, so "pub_url" gives PUB_URL.
        return pubProperty.orElseGet(() -> TITLE);
    }
}
