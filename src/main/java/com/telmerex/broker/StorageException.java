/*
 * Base storage exception in the broker package. It passes a message, a cause or both straight to
 * DeliveryException, and DuplicateKeyException and EntityNotFoundException extend it.
 */
package com.telmerex.broker;

import com.telmerex.DeliveryException;

/**
 * 
 * 
 * Global storage broker exception denoting the Broker problems
 */
public class StorageException extends DeliveryException {

    public StorageException(String message) {
        super(message);
    }

    public StorageException(Throwable embedded) {
        super(embedded);
    }

    public StorageException(String message, Throwable embedded) {
        super(message, embedded);
    }
    
}
