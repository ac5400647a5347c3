/*
 * An unchecked error for internal faults, so it can be thrown through code that declares no
 * exceptions; it does not extend the checked ODataException.
 */
package com.jaldeza.odata.api;

/**
 * An unexpected internal error of the OData framework or its callers.
 */
public class ODataSystemException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ODataSystemException(String message) {
        super(message);
    }

    public ODataSystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
