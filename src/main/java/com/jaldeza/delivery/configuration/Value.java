package com.jaldeza.delivery.configuration;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * Represents a scalar Value. A Value has a default representation of a String, but it can also be represented
 * by other primitive types through transformation.
 *
 */
public interface Value {
    /**
     * Check this before converting, since the as* methods' behaviour on a null Value is not
     * defined here.
     */
    boolean isNull();

    /**
     * The default representation; the other as* methods convert from it.
     */
    String asString();

    boolean asBoolean();

    Calendar asDate();

    double asDouble();

    long asLong();

    BigInteger asBigInteger();

    BigDecimal asBigDecimal();
}
