/*
 * Checked root exception that the bad-request, data-source, query-processing and unmarshalling
 * errors extend, holding a message and optionally a cause.
 */
package com.jaldeza.odata.api;

/**
 * Checked base of the errors an OData request can end in.
 */
public class ODataException extends Exception {

    private static final long serialVersionUID = 1L;

    public ODataException(String message) {
        super(message);
    }

    public ODataException(String message, Throwable cause) {
        super(message, cause);
    }
}
