package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.DateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;
import com.telmerex.broker.querying.criteria.CriteriaException;

import java.util.Date;

/**
 * <p>Criteria for querying a content tree for items with a certain creation date.</p>
 *
 * <p>Supports both a single date as a date interval. With the date strings the following date formats are supported:
 * no date format or only a timezone are considered ISO 8601 dates, specific date formats are also supported.
 * To specify a specific date format, the letter F can be used. For example: <nobr><code>F(dd/MM/yyyy)</code></nobr></p>
 *
 * <p>Should be used with the {@link ContentQuery}.</p>
 *
 * <p>With all these criteria creation the date strings are parsed. This might cause an exception which is handled
 * by throwing a {@link CriteriaException}.</p>
 */
public class ItemCreationDateCriteria extends DateCriteria {

    /**
     * This name is passed to DateCriteria; each date criteria class keeps its own distinct name.
     */
    private static final String CRITERIA_NAME = "ItemCreationDateCriteria";

    /**
     * Date overloads do no parsing and so declare no CriteriaException.
     */
    public ItemCreationDateCriteria(final Date creationDate) {
        super(CRITERIA_NAME, creationDate);
    }

    /**
     * The string is parsed during construction, so a malformed date fails here with a
     * CriteriaException rather than later when the query runs.
     */
    public ItemCreationDateCriteria(final String creationDate) throws CriteriaException {
        super(CRITERIA_NAME, creationDate);
    }

    /**
     * The dateFormat overrides the default ISO 8601 parsing, e.g. F(dd/MM/yyyy) reads "31/12/2020"
     * day first.
     */
    public ItemCreationDateCriteria(final String creationDate, final String dateFormat) throws CriteriaException {
        super(CRITERIA_NAME, creationDate, dateFormat);
    }

    public ItemCreationDateCriteria(final String creationDate, final FieldOperator operator) throws CriteriaException {
        super(CRITERIA_NAME, creationDate, operator);
    }

    public ItemCreationDateCriteria(final String creationDate, final String dateFormat,
                                    final FieldOperator operator) throws CriteriaException {
        super(CRITERIA_NAME, creationDate, dateFormat, operator);
    }

    public ItemCreationDateCriteria(final Date creationDate, final FieldOperator operator) {
        super(CRITERIA_NAME, creationDate, operator);
    }
}
