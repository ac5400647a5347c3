/*
 * Declares lookups, store, update and removes for Schema entities keyed by publication id and
 * schema id. remove, store and update all name findByPrimaryKey(int, int) as their read, using the
 * names publicationId and schemaId, and remove names store as its write.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.Schema;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;

import java.util.List;

public interface SchemaDAO extends BaseDAO {

    /**
     * Only this finder is annotated as a read; findByPublicationId and findAll carry no
     * annotation.
     */
    @ReadOperation
    Schema findByPrimaryKey(@ParameterMeta(name = "publicationId")
                                    int publicationId, int schemaId) throws StorageException;

    List<Schema> findByPublicationId(int publicationId) throws StorageException;

    List<Schema> findAll() throws StorageException;

    /**
     * The Java parameter is called id, but ParameterMeta names it schemaId, which is the name
     * listed in neededParamNamesToRead, so the two strings must change together.
     */
    @RemoveOperation(readOperation = "findByPrimaryKey",
                     readParamTypes = {
                             int.class,
                             int.class
                     },
                     writeOperation = "store",
                     writeParamTypes = Schema.class,
                     neededParamNamesToRead = {
                             "publicationId",
                             "schemaId"
                     },
                     neededParamNamesToWrite = {
                             "#readResult"
                     })
    void remove(@ParameterMeta(name = "publicationId")
                        int publicationId, @ParameterMeta(name = "schemaId")
                        int id) throws StorageException;

    @WriteOperation(readOperation = "findByPrimaryKey",
                    readParamTypes = {
                            int.class,
                            int.class
                    },
                    neededParamNames = {
                            "publicationId",
                            "schemaId"
                    })
    void store(@ParameterMeta(type = ParameterType.ENTITY) Schema entity) throws StorageException;


    /**
     * Has the same annotation as store, so both are tied to the same read under the same key
     * names.
     */
    @WriteOperation(readOperation = "findByPrimaryKey",
                    readParamTypes = {
                            int.class,
                            int.class
                    },
                    neededParamNames = {
                            "publicationId",
                            "schemaId"
                    })
    void update(@ParameterMeta(type = ParameterType.ENTITY) Schema entity) throws StorageException;

    /**
     * Takes a namespace id and a publication id and carries no storage annotation.
     */
    void removeByNamespaceAndPublicationId(int namespaceId, int publicationId) throws StorageException;
}
