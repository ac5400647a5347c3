package com.telmerex.storage;

/**
 * Creates the DAOs of one storage.
 */
public interface DAOFactory {
}
