package com.jaldeza.web.api.broker.querying.sorting;

/**
 * Provides ability to sort the objects by the searchable columns.
 *
 */
public interface BrokerSortColumn{

    public String getSortingName();

    /**
     * SortColumn implements this method by returning the constant itself.
     */
    public BrokerSortColumn getSortColumn();
}
