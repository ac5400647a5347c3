/*
 * Thrown by URLConnectionEndpointCaller on status 401; being unchecked, it passes
 * DefaultODataClient unwrapped.
 */
package com.jaldeza.odata.client.api.exception;

/**
 * The service answered HTTP 401; the message is the answer's body (or the status line).
 */
public class ODataClientNotAuthorized extends ODataClientRuntimeException {

    private static final long serialVersionUID = 1L;

    public ODataClientNotAuthorized(String message) {
        super(message);
    }
}
