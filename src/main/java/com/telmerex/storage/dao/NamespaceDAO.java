/*
 * Declares lookup, create, update and remove of Namespace entries by prefix or id, and inherits
 * findIdByPrefix from NamespaceGenericDAO; none of the methods declared here carry storage
 * annotations.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.Namespace;

import java.util.List;

public interface NamespaceDAO extends BaseDAO, NamespaceGenericDAO {

    Namespace findByPrefix(String prefix) throws StorageException;
    
    List<Namespace> findByPrefixStartWith(String prefix) throws StorageException;

    Namespace findByPrimaryKey(int id) throws StorageException;

    void create(Namespace namespace) throws StorageException;

    void update(Namespace namespace) throws StorageException;

    void remove(int id) throws StorageException;

}
