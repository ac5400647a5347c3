package com.jaldeza.web.api.broker.querying.sorting;

/**
 * Represents a complete sort data object
 * a column to sort on,
 * and the sort direction of the column
 *
 */
public interface BrokerSortParameter{

    public BrokerSortColumn getSortingColumn();

    /**
     * The direction is a BrokerSortDirection, whose SQL form is a string.
     */
    public BrokerSortDirection getSortingDirection();
}
