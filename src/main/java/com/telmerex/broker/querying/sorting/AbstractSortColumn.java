/*
 * Wraps one constant of the API sort column type and forwards the sorting name to it.
 */
package com.telmerex.broker.querying.sorting;

import com.jaldeza.web.api.broker.querying.sorting.BrokerSortColumn;

/**
 * Base of the sort columns: each one stands for one constant of the sort column enum, which gives
 * its sorting name and is what a query serializes.
 */
public abstract class AbstractSortColumn implements SortColumn {

    private final com.jaldeza.web.api.broker.querying.sorting.SortColumn sortColumn;

    protected AbstractSortColumn(com.jaldeza.web.api.broker.querying.sorting.SortColumn sortColumn) {
        this.sortColumn = sortColumn;
    }

    @Override
    public String getSortingName() {
        // Delegates to the wrapped constant, so a column built with a null constant throws a
        // NullPointerException here.
        return sortColumn.getSortingName();
    }

    @Override
    public BrokerSortColumn getSortColumn() {
        return sortColumn;
    }
}
