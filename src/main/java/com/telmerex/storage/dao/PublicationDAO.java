/*
 * Declares lookups of Publication entities by id, title, key, publication path or URL, multimedia
 * path or URL, and property, most of them in both List and Stream form. It also declares store and
 * three remove overloads. store and remove(Publication) name findById as their read, keyed by the
 * name id.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.Publication;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;

import java.util.List;
import java.util.stream.Stream;

/**
 * Entity Data Access for Publication entity.
 */
public interface PublicationDAO extends BaseDAO {
    

    /**
     * Its parameter is tagged publicationId, while the write and remove annotations below ask for
     * a value named id.
     */
    Publication findById(@ParameterMeta(name = "publicationId") int id) throws StorageException;

    List<Publication> findByTitle(String title) throws StorageException;
    Stream<Publication> streamByTitle(String title) throws StorageException;
    
    List<Publication> findByKey(String key) throws StorageException;
    Stream<Publication> streamByKey(String key) throws StorageException;
    
    List<Publication> findByPublicationPath(String filePath) throws StorageException;
    Stream<Publication> streamByPublicationPath(String title) throws StorageException;
    
    List<Publication> findByPublicationUrl(String url) throws StorageException;
    Stream<Publication> streamByPublicationUrl(String url) throws StorageException;
    
    List<Publication> findByMultimediaPath(String filePath) throws StorageException;
    Stream<Publication> streamByMultimediaPath(String filePath) throws StorageException;
    
    List<Publication> findByMultimediaUrl(String url) throws StorageException;
    Stream<Publication> streamByMultimediaUrl(String url) throws StorageException;
    
    /**
     * findByProperty has no Stream counterpart, and it matches on a key and value pair.
     */
    List<Publication> findByProperty(String propertyKey, String propertyValue) throws StorageException;
    List<Publication> findAll() throws StorageException;
    Stream<Publication> streamAll() throws StorageException;

    @WriteOperation(readOperation = "findById", readParamTypes = { int.class }, neededParamNames = { "id" })
    void store(@ParameterMeta(type = ParameterType.ENTITY) Publication entity) throws StorageException;
    
    /**
     * Reads through findById(int) and writes back through store(Publication), giving it
     * #readResult as the entity.
     */
    @RemoveOperation(readOperation = "findById", readParamTypes = { int.class }, writeOperation = "store", writeParamTypes = Publication.class, neededParamNamesToRead = { "id" }, neededParamNamesToWrite = { "#readResult" })
    void remove(@ParameterMeta(type = ParameterType.ENTITY) Publication entity) throws StorageException;
    
    /**
     * Neither int overload carries a RemoveOperation annotation.
     */
    void remove(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;

    void remove(int publicationId, int id) throws StorageException;

}
