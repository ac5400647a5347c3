package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.DateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;
import com.telmerex.broker.querying.criteria.CriteriaException;

import java.util.Date;

/**
 * <p>Criteria for querying a content tree for items which are initially published in a certain date range. </p>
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
public class ItemInitialPublishDateCriteria extends DateCriteria {

    /**
     * This name is passed to DateCriteria and identifies the initial publish date among the date
     * criteria.
     */
    private static final String CRITERIA_NAME = "ItemInitialPublishDateCriteria";

    public ItemInitialPublishDateCriteria(final Date initialPublishDate) {
        super(CRITERIA_NAME, initialPublishDate);
    }

    /**
     * Parsing happens in this constructor, so an unparseable string raises a CriteriaException
     * before any query is built.
     */
    public ItemInitialPublishDateCriteria(final String initialPublishDate) throws CriteriaException {
        super(CRITERIA_NAME, initialPublishDate);
    }

    /**
     * An explicit format such as F(dd/MM/yyyy) replaces ISO 8601 parsing for this value.
     */
    public ItemInitialPublishDateCriteria(final String initialPublishDate, final String dateFormat) throws CriteriaException {
        super(CRITERIA_NAME, initialPublishDate, dateFormat);
    }

    public ItemInitialPublishDateCriteria(final String initialPublishDate, final FieldOperator operator) throws CriteriaException {
        super(CRITERIA_NAME, initialPublishDate, operator);
    }

    public ItemInitialPublishDateCriteria(final String initialPublishDate, final String dateFormat,
                                          final FieldOperator operator) throws CriteriaException {
        super(CRITERIA_NAME, initialPublishDate, dateFormat, operator);
    }

    /**
     * Neither Date overload parses anything, so neither declares an exception.
     */
    public ItemInitialPublishDateCriteria(final Date initialPublishDate, final FieldOperator operator) {
        super(CRITERIA_NAME, initialPublishDate, operator);
    }
}
