/*
 * Unchecked exception whose constructors hand their message, cause and flags straight to
 * RuntimeException, so it can be thrown without a throws clause.
 */
package com.telmerex;

@SuppressWarnings("unused")
public class DeliveryRuntimeException extends RuntimeException {
    /**
     * Creates a new <code>DeliveryRuntimeException</code> with null as its error message string.
     */
    public DeliveryRuntimeException() {
    }

    /**
     * Create a new <code>DeliveryRuntimeException</code> with the given <code>message</code>.
     *
     * @param message the detail message.
     */
    public DeliveryRuntimeException(final String message) {
        super(message);
    }

    /**
     * Create a new <code>DeliveryRuntimeException</code> with the given <code>message</code>
     * and <code>cause</code>.
     *
     * @param message the detail message.
     * @param cause   the chained exception.
     */
    public DeliveryRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Create a new <code>DeliveryRuntimeException</code> with the given <code>cause</code>.
     *
     * @param cause the chained exception
     */
    public DeliveryRuntimeException(final Throwable cause) {
        super(cause);
    }

    /**
     * Just like java.lang.RuntimeException.
     *
     * @param message            the detail message
     * @param cause              the chained exception
     * @param enableSuppression  whether or not suppression is enabled or disabled
     * @param writableStackTrace whether or not the stack trace should be writable
     */
    public DeliveryRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        // Passing false for enableSuppression makes addSuppressed do nothing for this instance.
        // Passing false for writableStackTrace skips capturing the stack, which leaves
        // getStackTrace empty.
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
