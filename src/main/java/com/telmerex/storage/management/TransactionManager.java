package com.telmerex.storage.management;

/**
 * Manages the storage transactions of a deployment.
 */
public interface TransactionManager {
}
