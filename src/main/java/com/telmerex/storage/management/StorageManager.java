package com.telmerex.storage.management;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.DAOFactory;
import com.telmerex.storage.StorageTypeMapping;
import com.telmerex.storage.dao.BaseDAO;
import com.telmerex.util.CMURI;

import java.util.AbstractMap;

/**
 * Storage Manager retrieves the correct DAO based on storage type and content.
 *
 */
public interface StorageManager {
    /**
     * Retrieves the default DAO for storage of a corresponding type mapping.
     *
     * @param storageTypeMapping
     * @return
     */
    BaseDAO getDefaultDAO(StorageTypeMapping storageTypeMapping) throws StorageException;

    /**
     * Retrieves the DAO for storage type.
     *
     * @param storageType
     * @return
     */
    BaseDAO getDefaultDAO(String storageType) throws StorageException;

    /**
     * Retrieves the DAO to identify and create a DAO for the corresponding storage type for the specified publication.
     *
     * @param publicationId
     * @param typeMapping
     * @return
     */
    BaseDAO getDAO(int publicationId, StorageTypeMapping typeMapping) throws StorageException;

    /**
     * Retrieves the DAO that is part of a transaction, or creates a non-transactional DAO for the corresponding
     * storage type for the specified publication.
     *
     * @param publicationId
     * @param typeMapping
     * @param transactionId
     * @return
     */
    BaseDAO getDAOForTransaction(int publicationId, StorageTypeMapping typeMapping, String transactionId) throws StorageException;

    /**
     * Retrieves the DAO that is part of a transaction, or creates a non-transactional DAO for the corresponding
     * storage type for the specified publication.
     *
     * @param publicationId
     * @param itemType
     * @param transactionId
     * @return
     */
    BaseDAO getDAOForTransaction(int publicationId, String itemType, String transactionId) throws StorageException;

    /**
     * Retrieves the DAO that is part of a transaction, or creates a non-transactional DAO for the corresponding
     * storage type and storage ID for the specified publication.
     *
     * @param publicationId
     * @param typeMapping
     * @return
     */
    BaseDAO getDAOForTransaction(int publicationId, StorageTypeMapping typeMapping, String storageIdToLookFor, String transactionId) throws StorageException;

    /**
     * Retrieves the DAO that is part of a transaction, or creates a non-transactional DAO for the corresponding
     * storage type and storage ID for the specified publication.
     *
     * @param publicationId
     * @param itemType
     * @return
     */
    BaseDAO getDAOForTransaction(int publicationId, String itemType, String storageIdToLookFor, String transactionId) throws StorageException;

    /**
     * Retrieves the DAO that is part of a higher level atomic transaction for the original item, targeted Publication and 
     * item type (Binary or Item). If the DAO does not exist a new atomic transaction DAO is initialized using the transaction Id.
     *
     * @param publicationId     targeted publication Id
     * @param itemType          item type. Binary or Item for CD.
     * @param typeMapping       storage type
     * @param storageIdToLookFor
     * @param itemKey           CMURI of the original item
     * @param lock              identify if the DAO is being used to write or when a read operation is required within the same transaction
     * @return
     * @throws StorageException
     */
    BaseDAO getDAOForAtomicTransaction(int publicationId, int itemType, StorageTypeMapping typeMapping, String storageIdToLookFor, AbstractMap.SimpleImmutableEntry<CMURI, String> itemKey, boolean lock) throws StorageException;

    /**
     * Gets the atomic DAO.
     * Identical to getDAOforAtomicTransaction except does not UPDATE DAO Cache
     * @param publicationId
     * @param itemType
     * @param typeMapping
     * @param storageIdToLookFor
     * @param itemKey
     * @param lock
     * @return
     * @throws StorageException
     */
    BaseDAO getAtomicDAO(int publicationId, int itemType, StorageTypeMapping typeMapping, String storageIdToLookFor, AbstractMap.SimpleImmutableEntry<CMURI, String> itemKey, boolean lock) throws StorageException;

    /**
     * Retrieves the DAO for the corresponding storage type for the specified publication.
     *
     * @param publicationId
     * @param storageType
     * @return
     */
    BaseDAO getDAO(int publicationId, String storageType) throws StorageException;

    /**
     * Retrieves the DAO for the corresponding storage type and storage ID for the specified publication.
     *
     * @param publicationId
     * @param typeMapping
     * @param storageId
     * @return
     */
    BaseDAO getDAO(int publicationId, StorageTypeMapping typeMapping, String storageId) throws StorageException;

    /**
     * Retrieves the DAO for the corresponding storage type and storage ID for the specified publication.
     *
     * @param publicationId
     * @param itemType
     * @param storageId
     * @return
     */
    BaseDAO getDAO(int publicationId, String itemType, String storageId, String transactionId) throws StorageException;

    /**
     * Retrieves the DAO for the corresponding storage type and storage ID for the specified publication.
     *
     * @param publicationId
     * @param storageId
     * @return
     */
    BaseDAO getDAO(int publicationId, int itemType, String storageId, String transactionId, String id) throws StorageException;

    /**
     * Retrieves the DAO for the corresponding storage type and storage ID for the specified publication.
     *
     * @param publicationId
     * @param storageId
     * @return
     */
    BaseDAO getDAO(int publicationId, int itemType, String storageId, String transactionId, String id, boolean readOnly) throws StorageException;

    /**
     * Retrieves the DAO for the corresponding storage ID .
     *
     * @param storageId
     * @param typeMapping
     * @return
     */
    BaseDAO getDAOForStorageId(String storageId, StorageTypeMapping typeMapping) throws StorageException;

    /**
     * Retrieves the DAO for the corresponding publication ID and storage ID .
     *
     * @param publicationId
     * @param storageId
     * @param typeMapping
     * @return
     */
    BaseDAO getDAOForStorageId(int publicationId, String storageId, StorageTypeMapping typeMapping) throws StorageException;

    /**
     * Retrieves the DAO for the corresponding storage ID .
     *
     * @param storageId
     * @param storageType
     * @return
     */
    BaseDAO getDAOForStorageId(String storageId, String storageType) throws StorageException;

    /**
     * Retrieves the DAO for the corresponding publication ID and storage ID .
     *
     * @param publicationId
     * @param storageId
     * @param storageType
     * @return
     */
    BaseDAO getDAOForStorageId(int publicationId, String storageId, String storageType) throws StorageException;

    /**
     * Retrieves the DAO that is part of a transaction, or creates a non-transactional DAO for the corresponding
     * storage ID.
     *
     * @param storageId
     * @param typeMapping
     * @param transactionId
     * @return
     */
    BaseDAO getDAOForStorageIdAndTransaction(String storageId, StorageTypeMapping typeMapping, String transactionId) throws StorageException;

    /**
     * Retrieves the DAO that is part of a transaction, or creates a non-transactional DAO for the corresponding
     * storage ID for the specified publication.
     *
     * @param storageId
     * @param publicationId
     * @param typeMapping
     * @param transactionId
     * @return
     */
    BaseDAO getDAOForStorageIdAndTransaction(int publicationId, String storageId, StorageTypeMapping typeMapping, String transactionId) throws StorageException;

    /**
     * Retrieves the DAO that is part of a transaction, or creates a non-transactional DAO for the corresponding
     * storage ID.
     *
     * @param storageId
     * @param storageType
     * @param transactionId
     * @return
     */
    BaseDAO getDAOForStorageIdAndTransaction(String storageId, String storageType, String transactionId) throws StorageException;

    /**
     * Retrieves the DAO that is part of a transaction, or creates a non-transactional DAO for the corresponding
     * storage ID for the specified publication.
     *
     * @param storageId
     * @param publicationId
     * @param storageType
     * @param transactionId
     * @return
     */
    BaseDAO getDAOForStorageIdAndTransaction(int publicationId, String storageId, String storageType, String transactionId) throws StorageException;

    /**
     * Lets callers check for shutdown before asking for a DAO, rather than starting work that is
     * about to stop.
     */
    boolean isShuttingDown();

    /**
     * Takes the type mapping as a String, unlike the StorageTypeMapping overloads above; kept only
     * for existing callers.
     */
    @Deprecated
    DAOFactory getDAOFactoryForStorageId(String typeMapping) throws StorageException;
}
