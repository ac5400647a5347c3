package com.telmerex.deployer;

import com.telmerex.EmbeddingException;

/**
 * Used to wrap deployer processing issues.
 */
public class ProcessingException extends EmbeddingException {
    /**
     * The constructor.
     * @param message Full message for the exception.
     */
    public ProcessingException(String message) {
        // The message is passed unchanged to EmbeddingException.
        super(message);
    }

    /**
     * The constructor.
     * @param embedded The embedded exception.
     */
    public ProcessingException(Throwable embedded) {
        super(embedded);
    }

    /**
     * The constructor.
     * @param message Text message to add to the exception.
     * @param embedded The embedded exception.
     */
    public ProcessingException(String message, Throwable embedded) {
        // Keeps both the caller's message and the wrapped cause.
        super(message, embedded);
    }
}
