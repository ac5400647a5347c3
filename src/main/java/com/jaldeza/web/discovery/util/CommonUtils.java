/*
 * Static helpers for blank checks and argument checks; the private constructor keeps the class
 * from being instantiated.
 */
package com.jaldeza.web.discovery.util;

/**
 * Common checks.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * @param value text, may be null
     * @return true when null, empty or whitespace only
     */
    public static boolean isBlank(String value) {
        // trim drops characters up to U+0020, so a string of spaces and tabs counts as blank, but
        // a non-breaking space does not.
        return value == null || value.trim().isEmpty();
    }

    /**
     * @param expression condition to hold
     * @param message    message of the exception
     * @throws IllegalArgumentException when the condition is false
     */
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
