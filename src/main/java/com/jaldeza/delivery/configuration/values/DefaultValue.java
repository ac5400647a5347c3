/*
 * Gives the fallback answer for each Value conversion: not null, empty text, false, zero numbers
 * and a fixed date. Subclasses override only what they can convert, and call these methods when
 * parsing fails.
 */
package com.jaldeza.delivery.configuration.values;

import com.jaldeza.delivery.configuration.Value;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * This class provides default implementations for the Value methods.
 */
public abstract class DefaultValue implements Value {

    public boolean isNull() {
        return false;
    }

    public String asString() {
        return "";
    }

    public boolean asBoolean() {
        return false;
    }

    public Calendar asDate() {
        Calendar cal = Calendar.getInstance();
        // This clears the milliseconds, because the six-argument set leaves that field alone. The
        // result is midnight, 1 January 1980, in the default zone.
        cal.setTimeInMillis(0);
        cal.set(1980, 0, 1, 0, 0, 0);
        return cal;
    }

    public double asDouble() {
        return 0L;
    }

    public long asLong() {
        return 0L;
    }

    @Override
    public BigInteger asBigInteger() {
        return BigInteger.ZERO;
    }

    @Override
    public BigDecimal asBigDecimal() {
        return BigDecimal.ZERO;
    }
}
