package com.jaldeza.web.api.broker.querying.sorting;

import com.telmerex.broker.querying.MetadataType;

/**
 * The CustomMetaKeyColumn defines a Custom Metadata Key and Type for sorting in {@link com.telmerex.broker.querying.Query}.
 * <p/>
 * You can pass an instance of this column to the Query.setSorting function.
 *
 * @see com.telmerex.broker.querying.Query#setSorting(BrokerSorting)
 */
public class CustomMetaKeyColumn
        implements BrokerSortColumn {

    /**
     * The "Custom Metadata Key".
     */
    private final String customMetadataKey;
    /**
     * The {@link MetadataType} for the {@code Custom Metadata} field.
     */
    private final MetadataType metadataType;

    /**
     * Instantiates a new Custom meta key column for the specified metadata key and type.
     *
     * @param customMetadataKey the custom metadata key
     * @param metaDataType      the meta data type
     */
    public CustomMetaKeyColumn(String customMetadataKey, MetadataType metaDataType) {
        // Neither argument is checked; null values are stored and only cause failures when read
        // later.
        this.customMetadataKey = customMetadataKey;
        this.metadataType = metaDataType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSortingName() {
        // This name is fixed for every instance, whatever key or type it was built with.
        return "CustomMetaKeyColumn";
    }

    /**
     * @return the metadata type
     */
    public MetadataType getMetadataType() {
        return metadataType;
    }

    /**
     * @return the column name of the metadata type
     */
    public String getSortingType() {
        // Throws NullPointerException if the column was built with a null metadata type.
        return metadataType.getColumnName();
    }

    /**
     * @return always {@code null}
     */
    public BrokerSortColumn getSortColumn() {
        // A custom metadata column has no nested column, so this always returns null.
        return null;
    }

    /**
     * Return the Custom Metadata Key.
     *
     * @return the custom metadata key
     */
    public String getMetadataKey() {
        return customMetadataKey;
    }
}
