/*
 * Reports reflection failures as an EmbeddingException, with three constructors that hand a
 * message, a cause, or both straight to the superclass.
 */
package com.telmerex.util;

import com.telmerex.EmbeddingException;

public class TelmerexReflectionException extends EmbeddingException {

    public TelmerexReflectionException(String message) {
        super(message);
    }

    public TelmerexReflectionException(Throwable embedded) {
        super(embedded);
    }

    public TelmerexReflectionException(String message, Throwable embedded) {
        super(message, embedded);
    }

}
