package com.jaldeza.delivery.configuration;

import com.telmerex.DeliveryException;

import java.io.Serializable;

/**
 * Represents an exception which occurs during Configuration processing. See cause for more detail.
 */
public class ConfigurationException extends DeliveryException implements Serializable {

    /**
     * Kept fixed so serialized instances stay compatible when the class changes; a new value makes
     * older serialized forms unreadable.
     */
    private static final long serialVersionUID = -3507449854706613822L;

    /**
     * Constructs an instance of {@code ConfigurationException} with the specified detail message.
     *
     * @param msg the detail message.
     */
    public ConfigurationException(String msg) {
        // All three constructors only delegate to DeliveryException, so message and cause handling
        // follow that class.
        super(msg);
    }

    /**
     * Constructs an instance of {@code ConfigurationException} with the specified embedded Throwable.
     *
     * @param embedded the embedded exception.
     */
    public ConfigurationException(Throwable embedded) {
        super(embedded);
    }

    /**
     * Constructs an instance of {@code ConfigurationException} with the specified detail message and
     * embedded Throwable.
     *
     * @param msg      the detail message.
     * @param embedded the embedded exception.
     */
    public ConfigurationException(String msg, Throwable embedded) {
        super(msg, embedded);
    }
}
