/*
 * Checked exception with the usual message, cause and combined constructors, plus the full
 * four-argument form of java.lang.Exception. Every constructor hands its arguments straight to the
 * superclass, and the class adds no state of its own, so callers must declare or catch it.
 */
package com.telmerex;

/**
 * Checked base exception of the delivery code; {@link DeliveryRuntimeException} is its unchecked
 * counterpart.
 */
public class DeliveryException extends Exception {
    /**
     * Creates a new <code>DeliveryException</code> with null as its error message string.
     */
    public DeliveryException() {
    }

    /**
     * Create a new <code>DeliveryException</code> with the given <code>message</code>.
     *
     * @param message the detail message.
     */
    public DeliveryException(final String message) {
        super(message);
    }

    /**
     * Create a new <code>DeliveryException</code> with the given <code>message</code>
     * and <code>cause</code>.
     *
     * @param message the detail message.
     * @param cause   the chained exception.
     */
    public DeliveryException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Create a new <code>DeliveryException</code> with the given <code>cause</code>.
     *
     * @param cause the chained exception
     */
    public DeliveryException(final Throwable cause) {
        super(cause);
    }

    /**
     * Just like java.lang.Exception.
     *
     * @param message            the detail message
     * @param cause              the chained exception
     * @param enableSuppression  whether or not suppression is enabled or disabled
     * @param writableStackTrace whether or not the stack trace should be writable
     */
    public DeliveryException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        // With enableSuppression false, addSuppressed has no effect; with writableStackTrace
        // false, no stack trace is filled in, which makes the exception cheaper to create.
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
