/*
 * Checked ODataException for a body that cannot be read; the cause constructor keeps the
 * underlying parser error.
 */
package com.jaldeza.odata.api.unmarshaller;

/**
 * A request or response body cannot be read.
 */
public class ODataUnmarshallingException extends com.jaldeza.odata.api.ODataException {

    private static final long serialVersionUID = 1L;

    public ODataUnmarshallingException(String message) {
        super(message);
    }

    public ODataUnmarshallingException(String message, Throwable cause) {
        super(message, cause);
    }
}
