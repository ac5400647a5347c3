/*
 * Checked error thrown by EndpointCaller methods. DefaultODataClient rewraps it as
 * ODataClientRuntimeException with the same message, except in getInputStream, where it reaches
 * the caller.
 */
package com.jaldeza.odata.client.api.exception;

/**
 * Checked error of the OData client: the request could not be sent or its answer not read.
 */
public class ODataClientException extends Exception {

    private static final long serialVersionUID = 1L;

    public ODataClientException(String message) {
        super(message);
    }

    public ODataClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
