/*
 * Base of the client's unchecked errors. DefaultODataClient also throws it directly for wrapped
 * checked errors, entity classes without a set name and malformed URLs, keeping the cause where
 * there is one.
 */
package com.jaldeza.odata.client.api.exception;

/**
 * Unchecked error of the OData client. An HTTP 404 answer gives this type with a message that starts with
 * {@code No resource was found for the requested item}.
 */
public class ODataClientRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ODataClientRuntimeException(String message) {
        super(message);
    }

    public ODataClientRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
