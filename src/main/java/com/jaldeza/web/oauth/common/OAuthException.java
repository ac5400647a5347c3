/*
 * Unchecked, so token failures need no throws clause and pass up the stack until something catches
 * them.
 */
package com.jaldeza.web.oauth.common;

/**
 * Thrown when a token is invalid or cannot be built.
 */
public class OAuthException extends RuntimeException {

    public OAuthException(String message) {
        super(message);
    }

    public OAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
