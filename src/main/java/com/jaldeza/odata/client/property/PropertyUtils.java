/*
 * Static helpers that read typed client settings; the integer and long readers trim the value and
 * treat null or blank text as absent, returning the default or null.
 */
package com.jaldeza.odata.client.property;

import java.util.Properties;

/**
 * Reads typed values of client properties; a missing or blank value is absent.
 */
public final class PropertyUtils {

    private PropertyUtils() {
    }

    public static String getStringProperty(Properties properties, String name) {
        return properties.getProperty(name);
    }

    public static Integer getIntegerProperty(Properties properties, String name) {
        return getIntegerProperty(properties, name, null);
    }

    /**
     * @throws NumberFormatException when the value is no integer
     */
    public static Integer getIntegerProperty(Properties properties, String name, Integer defaultValue) {
        String value = properties.getProperty(name);
        // Example: " 42 " gives 42, "  " gives defaultValue, and "4x" throws
        // NumberFormatException.
        return value == null || value.trim().isEmpty() ? defaultValue : Integer.valueOf(value.trim());
    }

    /**
     * @throws NumberFormatException when the value is no integer
     */
    public static Long getLongProperty(String value) {
        return value == null || value.trim().isEmpty() ? null : Long.valueOf(value.trim());
    }
}
