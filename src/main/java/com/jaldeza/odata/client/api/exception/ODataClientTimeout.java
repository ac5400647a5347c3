/*
 * Thrown by URLConnectionEndpointCaller when a SocketTimeoutException ends a call, keeping it as
 * the cause.
 */
package com.jaldeza.odata.client.api.exception;

/**
 * Connecting to or reading from the service timed out.
 */
public class ODataClientTimeout extends ODataClientRuntimeException {

    private static final long serialVersionUID = 1L;

    public ODataClientTimeout(String message, Throwable cause) {
        super(message, cause);
    }
}
