package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.DateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;
import com.telmerex.broker.querying.criteria.CriteriaException;

import java.util.Date;

/**
 * <p>Criteria for querying a content tree for items which are modified in a certain date range. </p>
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
public class ItemModificationDateCriteria extends DateCriteria {

    /**
     * This name is passed to DateCriteria and identifies the modification date among the date
     * criteria.
     */
    private static final String CRITERIA_NAME = "ItemModificationDateCriteria";

    public ItemModificationDateCriteria(final Date modificationDate) {
        super(CRITERIA_NAME, modificationDate);
    }

    /**
     * The string is parsed at construction, so invalid input throws a CriteriaException here.
     */
    public ItemModificationDateCriteria(final String modificationDate) throws CriteriaException {
        super(CRITERIA_NAME, modificationDate);
    }

    /**
     * A format such as F(dd/MM/yyyy) replaces the default ISO 8601 parsing.
     */
    public ItemModificationDateCriteria(final String modificationDate,
                                        final String dateFormat) throws CriteriaException {
        super(CRITERIA_NAME, modificationDate, dateFormat);
    }

    public ItemModificationDateCriteria(final String modificationDate,
                                        final FieldOperator operator) throws CriteriaException {
        super(CRITERIA_NAME, modificationDate, operator);
    }

    public ItemModificationDateCriteria(final String modificationDate, final String dateFormat,
                                        final FieldOperator operator) throws CriteriaException {
        super(CRITERIA_NAME, modificationDate, dateFormat, operator);
    }

    /**
     * The Date overloads skip parsing and therefore throw no CriteriaException.
     */
    public ItemModificationDateCriteria(final Date modificationDate, final FieldOperator operator) {
        super(CRITERIA_NAME, modificationDate, operator);
    }
}
