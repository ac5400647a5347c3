package com.jaldeza.web.api.broker.querying.sorting;

/**
 * This class defines how a set of results should be sorted based on a certain column and direction {@link com.telmerex.broker.querying.sorting.Sorting}.
 *
 * @see com.telmerex.broker.querying.sorting.Sorting
 */
public class SortParameter
        implements BrokerSortParameter {

    /**
     * These constants expose the SortColumn values under ITEMS_ and PUBLICATIONS_ names, so
     * callers can pick a column without referring to SortColumn directly.
     */
    public static final BrokerSortColumn ITEMS_ITEM_REFERENCE_ID = SortColumn.ITEM_ID;

    public static final BrokerSortColumn ITEMS_PUBLICATION_ID = SortColumn.ITEM_PUBLICATION_COLUMN;

    public static final BrokerSortColumn ITEMS_MAJOR_VERSION = SortColumn.ITEM_MAJOR_VERSION;

    public static final BrokerSortColumn ITEMS_MINOR_VERSION = SortColumn.ITEM_MINOR_VERSION;

    public static final BrokerSortColumn ITEMS_OWNING_PUBLICATION_ID = SortColumn.ITEM_OWNING_PUBLICATION_ID;

    public static final BrokerSortColumn ITEMS_ITEM_TYPE = SortColumn.ITEM_TYPE_COLUMN;

    public static final BrokerSortColumn ITEMS_TITLE = SortColumn.ITEM_TITLE_COLUMN;

    public static final BrokerSortColumn ITEMS_CREATION_DATE = SortColumn.ITEM_CREATION_DATE_COLUMN;

    public static final BrokerSortColumn ITEMS_INITIAL_PUBLICATION_DATE = SortColumn.ITEM_INITIAL_PUBLICATION_COLUMN;

    public static final BrokerSortColumn ITEMS_LAST_PUBLISHED_DATE = SortColumn.ITEM_LAST_PUBLISH_COLUMN;

    public static final BrokerSortColumn ITEMS_TRUSTEE = SortColumn.ITEM_TRUSTEE_COLUMN;

    public static final BrokerSortColumn ITEMS_MODIFICATION_DATE = SortColumn.ITEM_MODIFICATION_COLUMN;

    /**
     * Filename, template and URL columns come from the page columns, and the schema column comes
     * from the component columns.
     */
    public static final BrokerSortColumn ITEMS_FILENAME = SortColumn.PAGE_FILENAME_COLUMN;

    public static final BrokerSortColumn ITEMS_PAGE_TEMPLATE_ID = SortColumn.PAGE_TEMPLATE_COLUMN;

    public static final BrokerSortColumn ITEMS_URL = SortColumn.PAGE_URL_COLUMN;

    public static final BrokerSortColumn ITEMS_SCHEMA_ID = SortColumn.COMPONENT_SCHEMA_COLUMN;

    public static final BrokerSortColumn PUBLICATIONS_TITLE = SortColumn.PUBLICATION_TITLE_COLUMN;

    /**
     * Allows sorting in ascending order.
     */
    public static final BrokerSortDirection ASCENDING = SortDirection.ASCENDING;

    /**
     * Allows sorting in descending order.
     */
    public static final BrokerSortDirection DESCENDING = SortDirection.DESCENDING;

    /**
     * The sorting column.
     */
    private final BrokerSortColumn sortColumn;

    /**
     * The sorting direction.
     */
    private final BrokerSortDirection sortingDirection;

    /**
     * @param sortColumn       This defines what the results should be sorted on. This is represented by one of the columns in the static Sorting Column list (e.g. ITEMS_CREATION_DATE) .
     * @param sortingDirection This defines whether the results are ordered in ascending order or descending order. This is represented by a static value in Sorting (e.g. DESCENDING) .
     */
    public SortParameter(BrokerSortColumn sortColumn, BrokerSortDirection sortingDirection) {
        // Neither argument is checked; the generator later reads the direction for every
        // parameter, so a null direction fails at query generation.
        this.sortColumn = sortColumn;
        this.sortingDirection = sortingDirection;
    }

    @Override
    public BrokerSortColumn getSortingColumn() {
        return sortColumn;
    }

    @Override
    public BrokerSortDirection getSortingDirection() {
        return sortingDirection;
    }
}
