/*
 * Declares storage of ReferenceEntry records, with finds by a whole entry or by URI, a create, and
 * removes by entry, by URI, or by publication and item. Each annotated remove names a finder as
 * its read and create as its write.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.ReferenceEntry;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;
import com.telmerex.storage.dao.dto.ReferenceDto;

import java.util.List;

public interface ReferenceEntryDAO extends BaseDAO {

    /**
     * The lookup key is itself a ReferenceEntry, so create and remove(ReferenceEntry) list their
     * own entity, named reference, as the read input.
     */
    ReferenceEntry findByReference(ReferenceEntry reference) throws StorageException;
    List<ReferenceEntry> findByReferencedURI(String referencedURI) throws StorageException;
    List<ReferenceEntry> findByReferencingURI(String referencingURI) throws StorageException;
    List<ReferenceEntry> findByURI(String referencingURI) throws StorageException;

    @WriteOperation(readOperation = "findByReference", readParamTypes = { ReferenceEntry.class }, neededParamNames = { "reference" })
    void create(@ParameterMeta(name = "reference", type = ParameterType.ENTITY) ReferenceEntry reference) throws StorageException;

    /**
     * Returns a String, while the URI-based removes return lists; all three annotated removes name
     * create(ReferenceEntry) as their write with #readResult.
     */
    @RemoveOperation(readOperation = "findByReference", readParamTypes = { ReferenceEntry.class }, writeOperation = "create", writeParamTypes = ReferenceEntry.class, neededParamNamesToRead = { "reference" }, neededParamNamesToWrite = { "#readResult" })
    String remove(@ParameterMeta(name = "reference", type = ParameterType.ENTITY) ReferenceEntry reference) throws StorageException;

    /**
     * The read is the one-argument findByReferencingURI(String), not the overload that also takes
     * a publicationId.
     */
    @RemoveOperation(readOperation = "findByReferencingURI", readParamTypes = { String.class }, writeOperation = "create", writeParamTypes = ReferenceEntry.class, neededParamNamesToRead = { "referencingURI" }, neededParamNamesToWrite = { "#readResult" })
    List<ReferenceDto> removeReferencingURI(@ParameterMeta(name = "referencingURI") String referencingURI) throws StorageException;

    /**
     * Returns plain strings, whereas removeReferencingURI returns ReferenceDto objects.
     */
    @RemoveOperation(readOperation = "findByReferencedURI", readParamTypes = { String.class }, writeOperation = "create", writeParamTypes = ReferenceEntry.class, neededParamNamesToRead = { "referencedURI" }, neededParamNamesToWrite = { "#readResult" })
    List<String> removeReferencedURI(@ParameterMeta(name = "referencedURI") String referencedURI) throws StorageException;
    
    /**
     * Remove reference entry given publication and item id's
     * 
     * @param publicationId 
     * @param itemId 
     * @throws StorageException
     */
    void remove(int publicationId, int itemId) throws StorageException;
    
    /**
     * Find reference entries for a referencing URI in a specific publication
     * 
     * @param publicationId
     * @param referencingURI
     * @return List of reference entries
     * @throws StorageException
     */
    List<ReferenceEntry> findByReferencingURI(int publicationId,String referencingURI) throws StorageException;
}
