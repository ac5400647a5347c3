/*
 * Checked ODataException that a data source throws when it cannot read or write; it has a
 * message-only constructor and takes no cause.
 */
package com.jaldeza.odata.api.processor.datasource;

/**
 * A data source could not read or write the requested data.
 */
public class ODataDataSourceException extends com.jaldeza.odata.api.ODataException {

    private static final long serialVersionUID = 1L;

    public ODataDataSourceException(String message) {
        super(message);
    }
}
