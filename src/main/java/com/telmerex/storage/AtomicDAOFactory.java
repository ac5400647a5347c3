/*
 * Extends DAOFactory with DAO lookups bound to a transaction id, and with calls that start, commit
 * or roll back atomic transactions keyed by a CMURI and string pair. Atomic transactions are
 * committed or rolled back one key at a time, while commitOverallTransaction finishes a whole
 * transaction for a publish action over a set of item keys.
 */
package com.telmerex.storage;

import com.jaldeza.delivery.deployment.api.ItemKey;
import com.jaldeza.delivery.deployment.api.PublishAction;
import com.telmerex.broker.StorageException;
import com.telmerex.storage.dao.BaseDAO;
import com.telmerex.util.CMURI;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Set;

public interface AtomicDAOFactory extends DAOFactory {
	BaseDAO getStatelessDAOForTypeMappingInTransaction(String mappingName, String transactionId) throws StorageException;

	/**
	 * The namespace-aware lookup declares UnsupportedOperationException, so an implementation may
	 * refuse namespace-specific DAOs.
	 */
	BaseDAO getStatelessDAOForTypeMappingInTransaction(int namespaceId, String mappingName, String transactionId) throws StorageException, UnsupportedOperationException;

	<T extends BaseDAO> T getStatelessDAOForTypeMapping(String mappingName) throws StorageException;

	<T extends BaseDAO> T getStatelessDAOForTypeMapping(int namespaceId, String mappingName) throws StorageException, UnsupportedOperationException;

	void startAtomicTransaction(SimpleImmutableEntry<CMURI, String> transactionKey) throws StorageException;

	void commitAtomicTransaction(SimpleImmutableEntry<CMURI, String> transactionKey) throws StorageException;

	void commitOverallTransaction(String transactionId, PublishAction action, Set<SimpleImmutableEntry<ItemKey, String>> itemKeys) throws StorageException;

	void rollbackAtomicTimedOutTransaction(SimpleImmutableEntry<CMURI, String> transactionKey) throws StorageException;

	void rollbackAtomicTransaction(SimpleImmutableEntry<CMURI, String> transactionKey) throws StorageException;
}
