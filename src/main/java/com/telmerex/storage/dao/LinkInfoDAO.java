/*
 * Declares storage operations for LinkInfo entries keyed by publication, page, component, template
 * and component position, with per-page bulk store and remove. The annotations tie create and
 * remove to findByPrimaryKey, and storeByPage and removeByPage to findByPage, by method name and
 * parameter types.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.LinkInfo;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;

import java.util.List;

public interface LinkInfoDAO extends BaseDAO {


    /**
     * The five read parameter types match findByPrimaryKey exactly. The five needed names are not
     * parameters of create, whose only argument is the entity.
     */
    @WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = { int.class, int.class, int.class, int.class, int.class }, neededParamNames = { "publicationId", "pageId", "componentId", "templateId", "componentPosition" })
    public void create(@ParameterMeta(type = ParameterType.ENTITY)
                                 LinkInfo linkInfo) throws StorageException;

    /**
     * Names findByPrimaryKey as the read and create as the write, passing #readResult as create's
     * single LinkInfo argument.
     */
    @RemoveOperation(readOperation = "findByPrimaryKey", readParamTypes = { int.class, int.class, int.class, int.class, int.class }, 
    		neededParamNamesToRead = { "publicationId", "pageId", "componentId", "templateId", "componentPosition" }, 
    		writeOperation = "create", writeParamTypes = LinkInfo.class, neededParamNamesToWrite = { "#readResult"})
    void remove(@ParameterMeta(type = ParameterType.ENTITY) LinkInfo entity) throws StorageException;

    @ReadOperation
    LinkInfo findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int pageId, int componentId, int templateId, int componentPosition) throws StorageException;

    /**
     * The read uses publicationId and pageId; the namespace prefix string is not passed to it.
     */
    @WriteOperation(readOperation = "findByPage", readParamTypes = { int.class, int.class }, neededParamNames = { "publicationId", "pageId" })
    public void storeByPage(@ParameterMeta(name = "publicationId") int publicationId, @ParameterMeta(name="pageId") int pageId, String namespacePrefix, @ParameterMeta(type = ParameterType.ENTITY) List<LinkInfo> linkInfo) throws StorageException;

    /**
     * The write names line up with storeByPage's four parameters: publicationId and pageId fill
     * the two ints, #null fills namespacePrefix, and #readResult fills the List of LinkInfo.
     */
    @RemoveOperation(readOperation = "findByPage", readParamTypes = { int.class,int.class }, 
    		writeOperation = "storeByPage", writeParamTypes = { int.class, int.class, String.class,List.class }, 
    		neededParamNamesToRead = {"publicationId","pageId" }, neededParamNamesToWrite = { "publicationId","pageId","#null","#readResult"})
    public void removeByPage(@ParameterMeta(name = "publicationId") int publicationId, @ParameterMeta(name="pageId") int pageId) throws StorageException;
    
    @ReadOperation
    public List<LinkInfo> findByPage(@ParameterMeta(name = "publicationId") int publicationId, int pageId) throws StorageException;

    @ReadOperation
    public List<LinkInfo> findByComponent(@ParameterMeta(name = "publicationId") int publicationId, int componentMeta) throws StorageException;
    
    /**
     * Takes the same publicationId and pageId pair as removeByPage but carries no RemoveOperation
     * annotation.
     */
    void remove(int publicationId, int pageId) throws StorageException;

}
