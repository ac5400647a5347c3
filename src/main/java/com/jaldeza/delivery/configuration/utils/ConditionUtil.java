/*
 * Precondition checks that throw unchecked exceptions at once: a null reference gives
 * NullPointerException and a false expression gives IllegalArgumentException, each with or without
 * a message. The null checks return their argument, so a call can sit inline in an assignment or a
 * constructor call.
 */
package com.jaldeza.delivery.configuration.utils;

/**
 * Argument checks that fail at once on bad input.
 */
public final class ConditionUtil {

    private ConditionUtil() {
    }

    /**
     * @return the reference, when it is not null
     * @throws NullPointerException when the reference is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * @return the reference, when it is not null
     * @throws NullPointerException with the given message when the reference is null
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * @throws IllegalArgumentException when the expression is false
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            // This exception carries no message, so a caller that needs context should use the
            // two-argument overload.
            throw new IllegalArgumentException();
        }
    }

    /**
     * @throws IllegalArgumentException with the given message when the expression is false
     */
    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * @return true when the string is null or has no characters
     */
    public static boolean isNullOrEmpty(String value) {
        // Only null and the zero-length string count, so a string of spaces such as " " returns
        // false.
        return value == null || value.isEmpty();
    }
}
