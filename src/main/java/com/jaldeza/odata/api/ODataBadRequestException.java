/*
 * A checked OData error for an invalid client request, carrying only a message and no cause.
 */
package com.jaldeza.odata.api;

/**
 * The request is not valid (HTTP 400).
 */
public class ODataBadRequestException extends ODataException {

    private static final long serialVersionUID = 1L;

    public ODataBadRequestException(String message) {
        super(message);
    }
}
