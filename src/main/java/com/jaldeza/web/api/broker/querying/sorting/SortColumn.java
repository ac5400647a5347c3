/*
 * Enumerates the columns a broker query can sort on, each constant carrying a fixed name string as
 * its sorting name.
 */
package com.jaldeza.web.api.broker.querying.sorting;

/**
 * Represents the columns that can be sorted on.
 *
 */
public enum SortColumn implements BrokerSortColumn{

    ITEM_ID("ItemIdColumn"),
    ITEM_PUBLICATION_COLUMN("ItemPublicationColumn"),
    ITEM_MAJOR_VERSION("ItemMajorVersionColumn"),
    ITEM_MINOR_VERSION("ItemMinorVersionColumn"),
    ITEM_OWNING_PUBLICATION_ID("ItemOwningPublicationColumn"),
    ITEM_TYPE_COLUMN("ItemTypeColumn"),
    ITEM_TITLE_COLUMN("ItemTitleColumn"),
    ITEM_CREATION_DATE_COLUMN("ItemCreationDateColumn"),
    ITEM_INITIAL_PUBLICATION_COLUMN("ItemInitialPublicationColumn"),
    ITEM_LAST_PUBLISH_COLUMN("ItemLastPublishColumn"),
    ITEM_TRUSTEE_COLUMN("ItemTrusteeColumn"),
    ITEM_MODIFICATION_COLUMN("ItemModificationColumn"),
    PAGE_FILENAME_COLUMN("PageFilenameColumn"),
    PAGE_TEMPLATE_COLUMN("PageTemplateColumn"),
    PAGE_URL_COLUMN("PageURLColumn"),
    COMPONENT_SCHEMA_COLUMN("ComponentSchemaColumn"),
    PUBLICATION_TITLE_COLUMN("PublicationTitleColumn");

    /**
     * Name string given to each constant; for example, ITEM_ID holds ItemIdColumn, and because the
     * field is final, a constant's name never changes.
     */
    private final String column;

    private SortColumn(final String column)
    {
        this.column = column;
    }

    @Override
    public String getSortingName()
    {
        return column;
    }

    /**
     * Returns the constant itself, narrowing the interface's BrokerSortColumn return type to
     * SortColumn so that callers holding the enum need no cast.
     */
    @Override
    public SortColumn getSortColumn()
    {
        return this;
    }
}
