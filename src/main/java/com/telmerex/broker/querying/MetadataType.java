/*
 * Lists the value types of custom metadata, each tied to the field name that queries use for it.
 */
package com.telmerex.broker.querying;

/**
 * The types a custom metadata value can have. Each names the field of
 * {@link com.telmerex.storage.CustomMetaValue} that holds values of that type, for use in queries.
 */
public enum MetadataType {
    STRING("stringValue"),
    DATE("dateValue"),
    FLOAT("floatValue");

    /**
     * For example, DATE gives the field name dateValue.
     */
    private final String columnName;

    MetadataType(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }
}
