/*
 * Declares a single lookup that returns a namespace's numeric id for a prefix.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;

public interface NamespaceGenericDAO {    

    int findIdByPrefix(final String prefix) throws StorageException;
    
}
