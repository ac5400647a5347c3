package com.telmerex.broker;

/**
 * 
 * 
 * Global Broker exception denoting the entity is not found
 */
public class EntityNotFoundException extends StorageException {

    /**
     * Subtype of StorageException, so callers catching StorageException also catch a missing
     * entity failure.
     */
    public EntityNotFoundException(String message) {
        super(message);
    }

    public EntityNotFoundException(Throwable embedded) {
        super(embedded);
    }

    public EntityNotFoundException(String message, Throwable embedded) {
        super(message, embedded);
    }
}
