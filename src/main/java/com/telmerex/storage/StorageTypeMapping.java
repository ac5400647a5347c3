package com.telmerex.storage;

/**
 * Maps an item type to the storage that keeps it, for
 * {@link com.telmerex.storage.management.StorageManager}.
 */
public interface StorageTypeMapping {
}
