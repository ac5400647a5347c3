package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.databind.util.StdConverter;
import com.telmerex.util.CMURI;

/**
 * Converts {@linkplain CMURI} objects to their corresponding string representations
 * using the {@code toString()} method.
 */
public class UriConverter extends StdConverter<CMURI, String> {
    /**
     * Throws NullPointerException when given a null CMURI.
     */
    @Override
    public String convert(CMURI value) {
        return value.toString();
    }
}
