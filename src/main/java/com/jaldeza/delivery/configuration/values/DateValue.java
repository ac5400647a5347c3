/*
 * Wraps a Calendar as a configuration value. asDate hands it back directly, and asString renders
 * it as an ISO-8601 timestamp with an offset. Equality and hashing delegate to the Calendar; other
 * conversions use the DefaultValue fallbacks.
 */
package com.jaldeza.delivery.configuration.values;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

/**
 * Date value represents a property which is a Date type.
 */
public class DateValue extends DefaultValue {

    private Calendar value;

    public DateValue(Calendar value) {
        this.value = value;
    }

    @Override
    public String asString() {
        // The instant is moved into the calendar's own zone, so the printed offset matches that
        // zone and not the JVM default.
        return ZonedDateTime.ofInstant(value.toInstant(), value.getTimeZone().toZoneId()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    @Override
    public Calendar asDate() {
        // This is the stored mutable Calendar itself, so any change a caller makes to it alters
        // this value.
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DateValue dateValue = (DateValue)o;

        // Calendar.equals also compares calendar parameters such as time zone, so the same instant
        // in two zones is unequal.
        if (!value.equals(dateValue.value)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
