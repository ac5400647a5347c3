/*
 * Checked ODataException for a query result that cannot be handled; it has a message-only
 * constructor and takes no cause.
 */
package com.jaldeza.odata.api.processor.datasource;

/**
 * A query gave a result that cannot be processed.
 */
public class ODataQueryProcessingException extends com.jaldeza.odata.api.ODataException {

    private static final long serialVersionUID = 1L;

    public ODataQueryProcessingException(String message) {
        super(message);
    }
}
