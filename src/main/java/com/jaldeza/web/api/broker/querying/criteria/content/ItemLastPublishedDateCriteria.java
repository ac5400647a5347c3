package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.DateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;
import com.telmerex.broker.querying.criteria.CriteriaException;

import java.util.Date;

/**
 * <p>Criteria for querying a content tree for items which are published in a certain date range. </p>
 *
 * <p>Supports both a single date as a date interval. With the date strings the following date formats are supported:
 * no date format or only a timezone are considered ISO 8601 dates, specific date formats are also supported.
 * To specify a specific date format, the letter F can be used. For example: <nobr><code>F(dd/MM/yyyy)</code></nobr></p>
 *
 * <p>Should be used with the {@link ContentQuery}.</p>
 *
 * <p>With all these criteria creation the date strings are parsed. This might cause an exception which is handled
 * by throwing a CriteriaException.</p>
 */
public class ItemLastPublishedDateCriteria extends DateCriteria {

    /**
     * This name is passed to DateCriteria and identifies the last published date among the date
     * criteria.
     */
    private static final String CRITERIA_NAME = "ItemLastPublishedDateCriteria";

    /**
     * The string is parsed immediately; bad input surfaces as a CriteriaException from this
     * constructor.
     */
    public ItemLastPublishedDateCriteria(final String lastPublishedDate) throws CriteriaException {
        super(CRITERIA_NAME, lastPublishedDate);
    }

    public ItemLastPublishedDateCriteria(final String lastPublishedDate,
                                         final FieldOperator operator) throws CriteriaException {
        super(CRITERIA_NAME, lastPublishedDate, operator);
    }

    /**
     * Taking a Date skips parsing, so this overload cannot throw a CriteriaException.
     */
    public ItemLastPublishedDateCriteria(final Date lastPublishedDate) {
        super(CRITERIA_NAME, lastPublishedDate);
    }

    /**
     * Uses the given format, for example F(dd/MM/yyyy), instead of the ISO 8601 default.
     */
    public ItemLastPublishedDateCriteria(final String lastPublishedDate,
                                         final String dateFormat) throws CriteriaException {
        super(CRITERIA_NAME, lastPublishedDate, dateFormat);
    }

    public ItemLastPublishedDateCriteria(final String lastPublishedDate, final String dateFormat,
                                         final FieldOperator operator) throws CriteriaException {
        super(CRITERIA_NAME, lastPublishedDate, dateFormat, operator);
    }

    public ItemLastPublishedDateCriteria(final Date lastPublishedDate, final FieldOperator operator) {
        super(CRITERIA_NAME, lastPublishedDate, operator);
    }
}
