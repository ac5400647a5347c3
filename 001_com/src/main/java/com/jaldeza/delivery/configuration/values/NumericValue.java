package com.jaldeza.delivery.configuration.values;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Default implementation of {@link com.jaldeza.delivery.configuration.Value} interface with direct
 * delegation to the given value. Represents a numeric value as single source of truth and transforms it to
 * the lower types according to the value retrieval invocation
 */
public class NumericValue extends DefaultValue {

    /**
     * This holds the single source of truth; every other type is derived from it on demand.
     */
    private BigDecimal number;

    public NumericValue(BigDecimal number) {
        this.number = number;
    }

    @Override
    public String asString() {
        return number.toString();
    }

    /**
     * doubleValue and longValue do not throw NumberFormatException, so the fallback branches in
     * these two methods are not reached for a non-null number.
     */
    @Override
    public double asDouble() {
        try {
            return number.doubleValue();
        } catch (NumberFormatException nfe) {
            return super.asDouble();
        }
    }

    @Override
    public long asLong() {
        try {
            // This narrows silently. Digits past the long range wrap and any fraction is dropped,
            // for example 12.9 gives 12.
            return number.longValue();
        } catch (NumberFormatException nfe) {
            return super.asLong();
        }
    }

    @Override
    public BigInteger asBigInteger() {
        // Any fraction is truncated: 12.9 gives 12.
        return number.toBigInteger();
    }

    @Override
    public BigDecimal asBigDecimal() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NumericValue that = (NumericValue) o;

        // BigDecimal.equals compares scale too, so 1.0 and 1.00 are not equal here.
        if (!number.equals(that.number)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return number.hashCode();
    }
}
