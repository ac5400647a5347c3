/*
 * Exception type built from a message alone, which it hands to its parent's constructor.
 */
package com.jaldeza.web.ambient.api;

import com.telmerex.DeliveryRuntimeException;

public class BadRequestException extends DeliveryRuntimeException {
    public BadRequestException(String message) {
        super(message);
    }
}
