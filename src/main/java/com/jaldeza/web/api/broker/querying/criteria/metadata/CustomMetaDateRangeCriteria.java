/*
 * Builds a date range criterion for one metadata field, with both bounds cut back to midnight so
 * only the day is compared. Bounds come either as Date objects or as strings parsed with a date
 * format. A parse failure is rethrown as a CriteriaException that names which bound failed. The
 * shorter constructors chain into the two full ones, filling in a null field name, the default
 * format or an inclusive range.
 */
package com.jaldeza.web.api.broker.querying.criteria.metadata;

import com.telmerex.broker.querying.MetadataType;
import com.telmerex.broker.querying.criteria.CriteriaException;
import com.telmerex.util.TimeUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Criteria for metadata fields of type {@link MetadataType#DATE}.
 * Note that the {@link Date dates} are truncated to the day.
 *
 */
public class CustomMetaDateRangeCriteria extends MetadataRangeCriteria {

    /**
     * Both bounds are set once, in the constructor, and always hold the truncated day, never the
     * caller's original time of day.
     */
    private final Date beginRange;
    private final Date endRange;

    private static final String CRITERIA_NAME = "CustomMetaDateRangeCriteria";

    public CustomMetaDateRangeCriteria(String metaFieldName, Date beginRange, Date endRange, boolean rangeIncluded) {
        super(CRITERIA_NAME, MetadataType.DATE, metaFieldName, rangeIncluded);
        // Truncation to Calendar.DATE zeroes hours, minutes, seconds and milliseconds, so a bound
        // at 14:30:00.000 becomes 00:00:00.000 of the same day.
        this.beginRange = DateUtils.truncate(beginRange, Calendar.DATE);
        this.endRange = DateUtils.truncate(endRange, Calendar.DATE);
    }

    public CustomMetaDateRangeCriteria(String metaFieldName, String beginRange, String endRange, boolean rangeIncluded) throws CriteriaException {
        // Uses a default pattern with millisecond precision, so a string such as a date followed
        // by "08:15:00.000" is expected; a string without the time part will not match this
        // pattern.
        this(metaFieldName, "yyyy-MM-dd HH:mm:ss.SSS", beginRange, endRange, rangeIncluded);
    }

    /**
     * Parses and truncates each bound on its own.
     */
    public CustomMetaDateRangeCriteria(String metaFieldName, String dateFormat, String beginRange, String endRange, boolean rangeIncluded) throws CriteriaException {
        super(CRITERIA_NAME, MetadataType.DATE, metaFieldName, rangeIncluded);
        try {
            // Parsing happens before truncation, so the full time in the string must match the
            // format even though it is discarded afterwards.
            this.beginRange = DateUtils.truncate(TimeUtils.parseDate(beginRange, dateFormat), Calendar.DATE);
        } catch (ParseException e) {
            throw new CriteriaException("The given begin date: " + beginRange + " could not be parsed with the given dateFormat: " + dateFormat, e);
        }
        // A separate try block lets the error message say whether the begin or the end bound could
        // not be parsed.
        try {
            this.endRange = DateUtils.truncate(TimeUtils.parseDate(endRange, dateFormat), Calendar.DATE);
        } catch (ParseException e) {
            throw new CriteriaException("The given end date: " + endRange + " could not be parsed with the given dateFormat: " + dateFormat, e);
        }
    }

    public CustomMetaDateRangeCriteria(String metaFieldName, Date beginRange, Date endRange) {
        this(metaFieldName, beginRange, endRange, true);
    }

    public CustomMetaDateRangeCriteria(Date beginRange, Date endRange, boolean rangeIncluded) {
        // A null field name is passed on to the parent unchanged; no default key is substituted.
        this(null, beginRange, endRange, rangeIncluded);
    }

    public CustomMetaDateRangeCriteria(String beginRange, String endRange, boolean rangeIncluded) throws CriteriaException {
        this(null, beginRange, endRange, rangeIncluded);
    }

    public CustomMetaDateRangeCriteria(Date beginRange, Date endRange) {
        this(null, beginRange, endRange, true);
    }

    public CustomMetaDateRangeCriteria(String beginRange, String endRange) throws CriteriaException {
        this(null, beginRange, endRange, true);
    }

    public CustomMetaDateRangeCriteria(String dateFormat, String beginRange, String endRange) throws CriteriaException {
        this(null, dateFormat, beginRange, endRange, true);
    }

    @Override
    public Date getBeginRange() {
        return beginRange;
    }

    @Override
    public Date getEndRange() {
        return endRange;
    }
}
