/*
 * A value object for an absent property: it reports itself as null, and all its instances are
 * interchangeable.
 */
package com.jaldeza.delivery.configuration.values;

/**
 * Null value represents a property which has no value; the conversions give the defaults of
 * {@link DefaultValue}.
 */
public class NullValue extends DefaultValue {

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NullValue;
    }

    @Override
    public int hashCode() {
        // A constant hash agrees with equals, which treats every NullValue as equal to every
        // other.
        return 0;
    }
}
