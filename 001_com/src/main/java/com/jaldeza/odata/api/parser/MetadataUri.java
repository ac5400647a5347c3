package com.jaldeza.odata.api.parser;

/**
 * {@code $metadata}: the metadata document.
 */
public class MetadataUri extends RelativeUri {

    @Override
    public String toString() {
        return "MetadataUri";
    }
}
