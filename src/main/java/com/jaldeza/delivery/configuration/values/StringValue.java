/*
 * Holds raw text and parses it on demand into booleans, dates and numbers. A failed parse is
 * logged at warn level and answered with the matching DefaultValue fallback: zero, false or the
 * 1980 date.
 */
package com.jaldeza.delivery.configuration.values;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.DateTimeException;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a string value.
 */
public class StringValue extends DefaultValue {

    private static final Logger LOG = LoggerFactory.getLogger(StringValue.class);
    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String asString() {
        // Null text reads as the empty string from DefaultValue.
        return value == null ? super.asString() : value;
    }

    @Override
    public boolean asBoolean() {
        // The match is exact and case-sensitive: "TRUE", " true" and null all give false.
        return "true".equals(value);
    }

    @Override
    public Calendar asDate() {
        try {
            // Checking null first keeps null away from the parser and returns the default date
            // without logging a warning.
            if (value == null) {
                return super.asDate();
            }
            // The text must be ISO form with an offset, optionally with a zone id in brackets.
            // Text lacking an offset throws a DateTimeException and falls back to 1980. The parsed
            // zone becomes the calendar's zone.
            return GregorianCalendar.from(ZonedDateTime.parse(value));
        } catch (IllegalArgumentException | DateTimeException e) {
            LOG.warn(value + " cannot be converted into a date", e);
            return super.asDate();
        }
    }

    @Override public double asDouble() {
        try {
            // This accepts exponent forms and padding whitespace, so " 1.5e3 " gives 1500.0.
            return Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
            LOG.warn(value + " cannot be converted into double", nfe);
            return super.asDouble();
        }
    }

    @Override public long asLong() {
        try {
            // Only whole numbers in long range parse; "2.5" logs and gives 0.
            return Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            LOG.warn(value + " cannot be converted into long", nfe);
            return super.asLong();
        }
    }

    @Override
    public BigInteger asBigInteger() {
        try {
            // Decimals are rejected, so "1.0" falls back to zero.
            return new BigInteger(value);
        } catch (NumberFormatException nfe) {
            LOG.warn(value + " cannot be converted into BigInteger", nfe);
            return super.asBigInteger();
        }
    }

    @Override
    public BigDecimal asBigDecimal() {
        try {
            // Scale is kept, so "1.50" gives a BigDecimal with scale 2.
            return new BigDecimal(value);
        } catch (NumberFormatException nfe) {
            LOG.warn(value + " cannot be converted into BigDecimal", nfe);
            return super.asBigDecimal();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StringValue that = (StringValue)o;

        // The comparison is case-sensitive and exact, so "a" and "A" are different values.
        if (!value.equals(that.value)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StringValue{");
        sb.append("value='").append(value).append('\'');
        sb.append("}");
        return sb.toString();
    }
}
