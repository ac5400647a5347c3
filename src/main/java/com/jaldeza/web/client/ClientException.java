/*
 * Unchecked, so callers need not declare it; the two-argument constructor keeps the underlying
 * failure as its cause.
 */
package com.jaldeza.web.client;

/**
 * Unchecked exception thrown when a web service client cannot be set up or cannot obtain its data.
 */
public class ClientException extends RuntimeException {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
