/*
 * Checked failure for reading the client configuration, with or without a chained cause.
 */
package com.jaldeza.web.client.configuration.api;

/**
 * Thrown when the client configuration cannot be read.
 */
public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
