package com.jaldeza.web.api.broker.querying.sorting;

/**
 * SortDirection implements this interface, yielding "ASC" or "DESC".
 */
public interface BrokerSortDirection{

    /**
     * Represents asc or desc
     * @return the SQL sort direction
     */
    public String getSQLSortDirection();
}
