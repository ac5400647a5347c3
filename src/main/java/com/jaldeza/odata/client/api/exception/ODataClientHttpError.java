/*
 * Thrown by URLConnectionEndpointCaller for statuses of 400 and above that are neither 401 nor
 * 404, such as 500.
 */
package com.jaldeza.odata.client.api.exception;

/**
 * The service answered with an HTTP error status other than 401 and 404; the message is the answer's body
 * (or the status line when the body is empty).
 */
public class ODataClientHttpError extends ODataClientRuntimeException {

    private static final long serialVersionUID = 1L;

    public ODataClientHttpError(String message) {
        super(message);
    }
}
