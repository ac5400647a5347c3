package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.annotations.ReadOperation;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

/**
 * Interface for DAO specific to StorageQuery abilities.
 */
public interface QueryDAO extends BaseDAO {

	/**
	 * Runs a storage query with the given parameters.
	 * @param <T>
	 * @param storageQuery
	 * @param params
	 * @param firstResult
	 * @param maxResults
	 * @return list of entities
	 * @throws StorageException
	 */
	@ReadOperation
	<T> List<T> listQuery(String storageQuery, Map<String, Object> params, int firstResult, int maxResults) throws StorageException;
	
	/**
	 * Overload with no paging bounds.
	 */
	@ReadOperation
	<T> List<T> listQuery(String storageQuery, Map<String, Object> params) throws StorageException;
	
	/**
	 * Retrieve a JPA entity manager
	 */
	public EntityManager getEntityManager();
	
	/**
	 * Retrieves the storage id
	 */
	public String getStorageId();
	
	/**
	 * Retrieves the storage dialect
	 */
	public String getDialect();
}
