/*
 * Storage exception that signals a duplicate key. It offers the same message and cause
 * constructors as its parent.
 */
package com.telmerex.broker;

/**
 * 
 * 
 * Global Broker exception denoting duplicate key problem
 */
public class DuplicateKeyException extends StorageException {

    public DuplicateKeyException(String message) {
        super(message);
    }

    public DuplicateKeyException(Throwable embedded) {
        super(embedded);
    }

    public DuplicateKeyException(String message, Throwable embedded) {
        super(message, embedded);
    }

}
