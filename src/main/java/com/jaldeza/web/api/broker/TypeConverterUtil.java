package com.jaldeza.web.api.broker;

import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TypeConverterUtil {
    private static final Logger LOG = LoggerFactory.getLogger(TypeConverterUtil.class);

    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private static final String YYYY_MM_DD = "yyyy-MM-dd";
    private static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat(YYYY_MM_DD);

    private static final int MIN_DATE_LENGTH = 17;

    private TypeConverterUtil() {
    }

    /**
     * Handles the object that is being converted.
     *
     * @param value Object.
     * @return a value that was correctly handled.
     */
    public static Object handleObjectType(Object value) {
        // A Double is narrowed to a Float, so precision beyond float range is lost.
        if (value instanceof Double) {
            Double doubleValue = (Double) value;
            return doubleValue.floatValue();
        } else if (value instanceof String) {
            String stringValue = (String) value;
            //Check first if the value includes time
            if (stringValue.length() > MIN_DATE_LENGTH) {
                return tryParse(stringValue, SIMPLE_DATE_FORMAT);
            }
            //Then check if the value includes only date in 'YYYY-MM-DD' format.
            else if (stringValue.length() == YYYY_MM_DD.length()) {
                return tryParse(stringValue, SHORT_DATE_FORMAT);
            }
        }
        return value;
    }

    /**
     * Any parse failure is logged and the original string is returned, so callers get either a
     * Date or the input unchanged.
     */
    private static Object tryParse(String stringValue, SimpleDateFormat dateFormat) {
        try {
            // SimpleDateFormat is not thread-safe, so each shared static instance is locked
            // while it parses.
            synchronized (dateFormat) {
                return dateFormat.parse(stringValue);
            }
        } catch (Exception e) {
            LOG.info("Was not able to parse value into Date, assuming this is not a Date. Actual value is {}",
                    stringValue);
        }
        return stringValue;
    }
}
