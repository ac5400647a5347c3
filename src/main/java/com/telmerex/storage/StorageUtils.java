/*
 * Static helper that decides whether a custom meta string is too long for the plain string column.
 */
package com.telmerex.storage;

/**
 * Helpers for storing entities.
 */
public final class StorageUtils {

    /**
     * Longest text the KEY_STRING_VALUE column of CUSTOM_META holds.
     */
    private static final int MAX_CUSTOM_META_STRING_LENGTH = 3400;

    private StorageUtils() {
    }

    /**
     * A custom meta text longer than the plain string column goes to the LOB column.
     *
     * @param value the text to store, may be null
     * @return true when the text does not fit in KEY_STRING_VALUE
     */
    public static boolean shouldStoreCustomMetaValueAsLob(String value) {
        // The test is strictly greater, so a text of exactly 3400 characters still fits the string
        // column while one of 3401 goes to the LOB column; null is never stored as a LOB.
        return value != null && value.length() > MAX_CUSTOM_META_STRING_LENGTH;
    }
}
