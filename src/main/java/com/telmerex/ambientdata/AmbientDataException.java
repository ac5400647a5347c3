/*
 * Exception type whose five constructors each pass their arguments unchanged to the matching
 * parent constructor. The no-argument constructor relies on the parent's default constructor.
 */
package com.telmerex.ambientdata;

import com.telmerex.DeliveryException;

public class AmbientDataException extends DeliveryException {
    public AmbientDataException() {
    }

    public AmbientDataException(String message) {
        super(message);
    }

    public AmbientDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public AmbientDataException(Throwable cause) {
        super(cause);
    }

    public AmbientDataException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
