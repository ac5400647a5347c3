/*
 * Thrown by URLConnectionEndpointCaller when a java.net.SocketException, such as a refused
 * connection, ends a call.
 */
package com.jaldeza.odata.client.api.exception;

/**
 * The connection to the service was refused or broken.
 */
public class ODataClientSocketException extends ODataClientRuntimeException {

    private static final long serialVersionUID = 1L;

    public ODataClientSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
