package com.jaldeza.delivery.configuration.values;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Default implementation of {@link com.jaldeza.delivery.configuration.Value} interface
 * with direct delegation to the given value. Represents a string value as single source of truth and transforms it to
 * the specific type according to the value retrieval invocation
 */
public class StringValue extends DefaultValue {

    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String asString() {
        // A null string falls back to the default from DefaultValue.
        return value == null ? super.asString() : value;
    }

    @Override
    public boolean asBoolean() {
        // only "true" should return boolean true for all else return false
        return "true".equals(value);
    }

    @Override
    public Calendar asDate() {
        try {
            // Only ISO zoned date-times parse, for example "2011-12-03T10:15:30+01:00". Any other
            // text makes ZonedDateTime.parse throw DateTimeParseException, which is not an
            // IllegalArgumentException and is therefore caught separately here.
            return value == null ? super.asDate() : GregorianCalendar.from(ZonedDateTime.parse(value));
        } catch (IllegalArgumentException | DateTimeParseException iae) {
            return super.asDate();
        }
    }

    @Override
    public double asDouble() {
        try {
            // A null value makes parseDouble throw NullPointerException, which this catch does not
            // handle. The parsers in asBigInteger and asBigDecimal also throw NullPointerException
            // for null, so only unparsable text reaches the defaults.
            return Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
            return super.asDouble();
        }
    }

    @Override
    public long asLong() {
        try {
            // Decimals such as "1.5" and values outside the long range throw here, so they fall
            // back to the default.
            return Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            return super.asLong();
        }
    }

    @Override
    public BigInteger asBigInteger() {
        try {
            return new BigInteger(value);
        } catch (NumberFormatException nfe) {
            return super.asBigInteger();
        }
    }

    @Override
    public BigDecimal asBigDecimal() {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException nfe) {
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

        StringValue that = (StringValue) o;

        // equals and hashCode both dereference value, so a StringValue built with null throws
        // NullPointerException here.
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
        return "StringValue{" +
                "value='" + value + '\'' +
                '}';
    }
}
