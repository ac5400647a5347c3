package com.telmerex.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final int TICKS = 60;

    private static final int MILLISECONDS = 1000;

    private TimeUtils() {

    }

    public static DateFormat getDateTimeFormatter() {
        // A new instance per call because SimpleDateFormat is not thread-safe.
        DateFormat utcFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcFormatter;
    }

    /**
     * Converts a count in the given units to milliseconds; e.g. (3, "min") gives 3 * 1000 * 60 =
     * 180000.
     */
    public static long convertTimeToMs(int value, String units) {
        long time = value;
        if ("s".equalsIgnoreCase(units) || "sec".equalsIgnoreCase(units) || "seconds".equalsIgnoreCase(units)) {
            // The long multiply avoids int overflow of the value.
            time *= MILLISECONDS;
        } else if ("m".equalsIgnoreCase(units) || "min".equalsIgnoreCase(units) || "minutes".equalsIgnoreCase(units)) {
            time *= MILLISECONDS * TICKS;
        } else if ("h".equalsIgnoreCase(units) || "hours".equalsIgnoreCase(units)) {
            time *= MILLISECONDS * TICKS * TICKS;
        } else if (!"ms".equals(units)) {
            throw new IllegalArgumentException("Unknown time units: " + units);
        }
        return time;
    }

    /**
     * Returns the time in milliseconds represented by the text. Examples: "10 min", "44 hours", "3 sec" as valid inputs.
     * If the text is invalid, -1 is returned. Both chars and words are accepted for units and the following are
     * accepted:
     * s, sec, seconds
     * m, min, minutes
     * h, hours
     * ms
     *
     * @param text The text to be converted to ms.
     * @return The time in ms, or -1 if invalid format.
     */
    public static long convertTimeToMs(String text) {
        // Accepts one non-negative integer and one unit word with optional spaces, e.g. " 10 min
        // ".
        Pattern pattern = Pattern.compile("\\s*(\\d+)\\s*(\\w+)\\s*");
        Matcher matcher = pattern.matcher(text);

        if (matcher.matches()) {
            try {
                String valueString = matcher.group(1);
                // Digits beyond int range throw here and the method returns -1.
                int value = Integer.parseInt(valueString);
                String units = matcher.group(2);

                return convertTimeToMs(value, units);
            } catch (Exception ex) {
                // Ignore, return default.
            }
        }

        // -1 also covers unknown units, since their exception is caught.
        return -1;
    }

    /**
     * Creates an internal time date using the format: DATE_FORMAT.
     *
     * @param stringDate
     * Date in @param strFormat.
     * @param strFormat
     * Format of the @param stringDate. Ex: "yyyy-MM-dd HH:mm:ss.SSS".
     * @return The internal String format.
     */
    public static String createInternalStringDate(String stringDate, String strFormat) throws ParseException {
        Date d = parseDate(stringDate, strFormat);
        return createInternalStringDate(d);
    }

    /**
     * Parse the stringDate using the format strFormat, thus creating a date.
     *
     * @param stringDate
     * Date to be parsed.
     * @param strFormat
     * Format of the @param stringDate.
     * @return Parsed Date.
     * @throws ParseException
     * Thrown if we cannot parse the stringDate using the format strFormat.
     */
    public static Date parseDate(String stringDate, String strFormat) throws ParseException {
        // Lenient by default, so out-of-range fields roll over instead of failing, and the
        // format's time zone is the JVM default.
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        return sdf.parse(stringDate);
    }

    /**
     * Creates a date into string using the DATE_FORMAT instance.
     *
     * @param inputDate
     * The date to be parsed.
     * @return The String form of the date, using DATE_FORMAT variable.
     */
    public static String createInternalStringDate(Date inputDate) {
        // Formats in the JVM default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        return sdf.format(inputDate);
    }
}
