/*
 * Wraps a BigDecimal and exposes it as text, primitives or big numbers through BigDecimal's own
 * conversions. Equality and hash come from the BigDecimal.
 */
package com.jaldeza.delivery.configuration.values;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Numeric value represents a property which holds some sort of numeric value.
 */
public class NumericValue extends DefaultValue {

    private static final Logger LOG = LoggerFactory.getLogger(NumericValue.class);
    private BigDecimal number;

    public NumericValue(BigDecimal bigDecimal) {
        this.number = bigDecimal;
    }

    @Override
    public String asString() {
        // BigDecimal.toString may use exponent form. For example, unscaled 1 with scale -3 prints
        // as "1E+3".
        return number.toString();
    }

    @Override
    public double asDouble() {
        try {
            // Precision can be lost here, and a magnitude beyond double range becomes infinity.
            return number.doubleValue();
        } catch (NumberFormatException e) {
            LOG.warn(number + " cannot be converted into double", e);
            return super.asDouble();
        }
    }

    @Override
    public long asLong() {
        try {
            // The fraction is dropped, so 2.9 gives 2. Out of range, only the low-order 64 bits
            // are kept.
            return number.longValue();
        } catch (NumberFormatException e) {
            LOG.warn(number + " cannot be converted into long", e);
            return super.asLong();
        }
    }

    @Override
    public BigInteger asBigInteger() {
        // Truncates toward zero, so -2.7 becomes -2.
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

        NumericValue that = (NumericValue)o;

        // BigDecimal.equals compares scale too, so values holding 2.0 and 2.00 are unequal.
        // hashCode follows the same rule.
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
