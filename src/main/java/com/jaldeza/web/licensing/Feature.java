/*
 * A named licensed feature holding a raw string value plus its own named limitations. The typed
 * getters read that value as a boolean, int or string, and fall back to the caller's default when
 * it can't be read.
 */
package com.jaldeza.web.licensing;

import java.util.HashMap;
import java.util.Map;

public class Feature {
    public static final String FEATURE_ENABLED = "true";
    private String name;
    private String description;
    private String value;
    /**
     * The constructors replace this initial map with the one they are passed, so a null argument
     * leaves the field null.
     */
    private Map<String, Limitation> limitations = new HashMap<>(1);

    public Feature(String name, String value, Map<String, Limitation> limitations) {
        this.name = name;
        this.value = value;
        this.limitations = limitations;
    }

    public Feature(String name, String value, String description, Map<String, Limitation> limitations) {
        this.name = name;
        this.value = value;
        this.description = description;
        this.limitations = limitations;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Accepts true/yes/1/y and false/no/0/n, ignoring case; any other text, such as "maybe",
     * returns defaultValue.
     */
    public boolean getBooleanValue(boolean defaultValue) {
        boolean result = defaultValue;
        if (!this.value.equalsIgnoreCase("true") && !this.value.equalsIgnoreCase("yes") && !this.value.equalsIgnoreCase("1") && !this.value.equalsIgnoreCase("y")) {
            if (this.value.equalsIgnoreCase("false") || this.value.equalsIgnoreCase("no") || this.value.equalsIgnoreCase("0") || this.value.equalsIgnoreCase("n")) {
                result = false;
            }
        } else {
            result = true;
        }

        return result;
    }

    public int getIntValue(int defaultValue) {
        int result = defaultValue;

        try {
            // A null or non-numeric value makes parseInt throw NumberFormatException, so the
            // default is kept; "42" yields 42.
            result = Integer.parseInt(this.value);
        } catch (NumberFormatException e) {
            // not a number, keep the default
        }

        return result;
    }

    public String getStringValue(String defaultValue) {
        String result = defaultValue;
        if (this.value != null) {
            result = this.value;
        }

        return result;
    }

    public Map<String, Limitation> getLimitations() {
        // Returns a copy, so changing the returned map does not change this feature's limitations.
        return new HashMap<>(this.limitations);
    }

    public Limitation getNamedLimitation(String limitationName) {
        return this.limitations.get(limitationName);
    }
}
