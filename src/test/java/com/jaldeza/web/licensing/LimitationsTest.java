/*
 * Checks CompareLimitation against numbers, numeric strings, plain strings and dates, and how
 * Feature turns its text value into a boolean.
 */
package com.jaldeza.web.licensing;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** Limitations and features. */
class LimitationsTest {

    @Test
    void compareLimitationChecksNumbersStringsAndDates() {
        // Limit 4 with LESS_THAN_OR_EQUAL: 4 and "3" pass and 5L fails. With GREATER_THAN, 4
        // itself fails, and an Object of no known type fails too.
        Limitation cpus = new CompareLimitation("CPUs", "cores", 4L, CompareLimitation.LESS_THAN_OR_EQUAL);
        assertDoesNotThrow(() -> cpus.checkLimitation(4));
        assertDoesNotThrow(() -> cpus.checkLimitation("3"));
        LicenseViolationException e = assertThrows(LicenseViolationException.class, () -> cpus.checkLimitation(5L));
        assertTrue(e.getMessage().startsWith("License terms have been violated."), e.getMessage());
        assertThrows(LicenseViolationException.class,
                () -> new CompareLimitation("n", "d", 4L, CompareLimitation.GREATER_THAN).checkLimitation(4));
        assertThrows(LicenseViolationException.class, () -> cpus.checkLimitation(new Object()));

        // With EQUAL_TO on "web01", "WEB01" passes and so does "web", while "db01x" fails.
        Limitation host = new CompareLimitation("Host", "host", "web01", CompareLimitation.EQUAL_TO);
        assertDoesNotThrow(() -> host.checkLimitation("WEB01"));
        assertDoesNotThrow(() -> host.checkLimitation("web"));
        assertThrows(LicenseViolationException.class, () -> host.checkLimitation("db01x"));

        // Dates compare by their time. An earlier date passes, a later one fails, and a string
        // that is not a date fails.
        Limitation expiry = new CompareLimitation("Expiry", "date", new Date(2_000_000_000_000L), CompareLimitation.LESS_THAN);
        assertDoesNotThrow(() -> expiry.checkLimitation(new Date(1_000_000_000_000L)));
        assertThrows(LicenseViolationException.class, () -> expiry.checkLimitation(new Date(3_000_000_000_000L)));
        assertThrows(LicenseViolationException.class, () -> expiry.checkLimitation("not a date"));
    }

    @Test
    void featureValues() {
        // "Yes" gives true and "n" gives false, whatever the default. An unrecognised "maybe"
        // returns the default passed in.
        assertTrue(new Feature("Search", "Yes", null).getBooleanValue(false));
        assertFalse(new Feature("Search", "n", null).getBooleanValue(true));
        assertTrue(new Feature("Search", "maybe", null).getBooleanValue(true));
    }
}
