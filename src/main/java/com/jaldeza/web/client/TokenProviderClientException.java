/*
 * Signals that a configured TokenProvider could not be loaded, always chaining the underlying
 * cause.
 */
package com.jaldeza.web.client;

/**
 * Thrown when a configured {@link TokenProvider} cannot be loaded.
 */
public class TokenProviderClientException extends ClientException {

    public TokenProviderClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
