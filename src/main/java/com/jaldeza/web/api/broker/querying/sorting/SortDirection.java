package com.jaldeza.web.api.broker.querying.sorting;

/**
 * Represents the direction in which a sort will execute.
 *
 */
public enum SortDirection  implements BrokerSortDirection{

    /**
     * These strings are the SQL keywords that getSQLSortDirection returns unchanged.
     */
    ASCENDING("ASC"),
    DESCENDING("DESC");

    private final String sortDirectionSQL;

    private SortDirection(final String sortDirectionSQL)
    {
        this.sortDirectionSQL = sortDirectionSQL;
    }

    @Override
    public String getSQLSortDirection()
    {
        return sortDirectionSQL;
    }
}
