package com.telmerex.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The TimeUtils class provides useful utils working with time related objects.
 *
 */
public final class TimeUtils {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final int TICKS = 60;
	private static final int MILLISECONDS = 1000;

	private TimeUtils() {
		// private constructor to prevent instances
	}

	public static DateFormat getDateTimeFormatter() {
		// A new formatter is built on every call because SimpleDateFormat is not thread-safe and
		// must not be shared.
		DateFormat utcFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return utcFormatter;
	}

	/**
	 * Used to generate UTC time in the format: MMM dd, yyyy HH:mm:ss a
	 * @return UTC time formatter
	 */
	public static DateFormat getRawDateTimeFormatter() {
		// Locale.ENGLISH keeps month names and the AM/PM marker fixed whatever the default locale
		// is.
		DateFormat utcFormatter = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a", Locale.ENGLISH);
		utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return utcFormatter;
	}

	/**
	 * Converts time to milliseconds.
	 * 
	 * @param value the given time in specified units
	 * @param units the time units: s, sec, seconds, m, min, minutes, h, hours (case-insensitive) or ms (case-sensitive)
	 * @return the given number of milliseconds
	 */
	public static long convertTimeToMs(int value, String units) {
		// The int is widened first so the multiplication is done in long: 600 hours gives
		// 2,160,000,000 ms without int overflow.
		long time = value;
		if ("s".equalsIgnoreCase(units) || "sec".equalsIgnoreCase(units) || "seconds".equalsIgnoreCase(units)) {
			time *= MILLISECONDS;
		} else if ("m".equalsIgnoreCase(units) || "min".equalsIgnoreCase(units) || "minutes".equalsIgnoreCase(units)) {
			time *= TICKS * MILLISECONDS;
		} else if ("h".equalsIgnoreCase(units) || "hours".equalsIgnoreCase(units)) {
			time *= TICKS * TICKS * MILLISECONDS;
		} else if (!"ms".equals(units)) {
			throw new IllegalArgumentException("Unknown time units: " + units);
		}
		return time;
	}

	/**
	 * Parses string to time in milliseconds.
	 * 
	 * @param text the time in format <number> [s|sec|seconds|m|min|minutes|h|hours|ms], e.g. 1000ms,
	 * 10min, etc.
	 * @return the time in milliseconds, or -1 if the text cannot be parsed
	 */
	public static long convertTimeToMs(String text) {
		// Only a non-negative integer followed by one word is accepted, e.g. " 10 min " gives
		// 600000; "1.5s" or "-1s" returns -1.
		Pattern pattern = Pattern.compile("\\s*(\\d+)\\s*(\\w+)\\s*");
		Matcher matcher = pattern.matcher(text);
		if (matcher.matches()) {
			try {
				String valueString = matcher.group(1);
				int value = Integer.parseInt(valueString);
				String units = matcher.group(2);
				return convertTimeToMs(value, units);
			} catch (Exception e) {
				// unparsable value or unknown units
				return -1;
			}
		}
		return -1;
	}

	/**
	 *  Converts a date {@link String} in the provided format to the standard Telmerex format.
	 *
	 *  @param stringDate the date string to parse
	 *  @param dateFormat the format that corresponds to stringDate
	 *  @return {@link String} object that represents string in standard Telmerex format
	 *         (yyyy-MM-dd HH:mm:ss.SSS)
	 */
	public static String createInternalStringDate(String stringDate, String dateFormat) throws ParseException {
		return createInternalStringDate(parseDate(stringDate, dateFormat));
	}

	/**
	 * Parse date from string using the given date format.
	 * <p>
	 * @param stringDate - date as string
	 * @param dateFormat - format that corresponds to stringDate
	 * @return the parsed date
	 * @throws ParseException if unable to parse provided stringDate
	 */
	public static Date parseDate(String stringDate, String dateFormat) throws ParseException {
		// The formatter uses the default time zone and lenient parsing, so out-of-range fields
		// roll over rather than fail.
		SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		return df.parse(stringDate);
	}

	/**
	 * Creates {@link String} object that corresponds to {@link Date} according to standard Telmerex date format.
	 *
	 * @param inputDate the {@link Date} to format
	 * @return {@link String} represent date in standard Telmerex format: yyyy-MM-dd HH:mm:ss.SSS
	 */
	public static String createInternalStringDate(Date inputDate) {
		// Output is in the default time zone, not UTC like the formatters above.
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		return df.format(inputDate);
	}
}
