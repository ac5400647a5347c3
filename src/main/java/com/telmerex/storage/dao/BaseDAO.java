package com.telmerex.storage.dao;

/**
 * Common type of the storage DAOs, as handed out by
 * {@link com.telmerex.storage.management.StorageManager}.
 */
public interface BaseDAO {
}
