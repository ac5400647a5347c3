/*
 * Declares storage of page content as CharacterData keyed by publication and id, with file names
 * or paths passed alongside on create, update and remove. Both create and update name
 * findByPrimaryKey as their read.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.data.CharacterData;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;

import java.util.Collection;

public interface PageDAO extends BaseDAO {
    @ReadOperation
    CharacterData findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int id) throws StorageException;

    @ReadOperation
    Collection<CharacterData> findAll(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;

    @WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = { int.class, int.class }, neededParamNames = { "publicationId", "id" })
    void create(@ParameterMeta(type = ParameterType.ENTITY) CharacterData characterData, String filename) throws StorageException;

    @WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = { int.class, int.class }, neededParamNames = { "publicationId", "id" })
    void update(@ParameterMeta(type = ParameterType.ENTITY) CharacterData characterData, String oldFilePath, String newFilePath) throws StorageException;

    /**
     * The write names map onto create(CharacterData, String): #readResult fills the entity, and
     * relativePath, the name given to this method's third argument, fills create's filename.
     */
    @RemoveOperation(readOperation = "findByPrimaryKey", readParamTypes = { int.class, int.class }, writeOperation = "create", writeParamTypes = { CharacterData.class, String.class }, neededParamNamesToRead = { "publicationId", "id" }, neededParamNamesToWrite = { "#readResult", "relativePath" })
    void remove(@ParameterMeta(name = "publicationId") int publicationId, @ParameterMeta(name = "id") int id, @ParameterMeta(name = "relativePath") String path) throws StorageException;

    /**
     * Unlike the three-argument remove, this overload has no annotation and takes no path.
     */
    void remove(int publicationId, int pageId) throws StorageException;
}
