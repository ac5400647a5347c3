/*
 * Declares storage operations on item metadata: lookups of ItemMeta, PageMeta and BinaryMeta by
 * publication and item id or by page URL, page URL listings, and stores and removes. The write and
 * remove annotations refer to other methods of this interface by method name and parameter types.
 * Renaming a method or changing an overload's parameters means updating every annotation string
 * that points at it.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.meta.Item;
import com.telmerex.storage.BinaryMeta;
import com.telmerex.storage.ItemMeta;
import com.telmerex.storage.ItemUrlData;
import com.telmerex.storage.PageMeta;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;

import java.util.List;
import java.util.stream.Stream;

public interface ItemDAO extends BaseDAO {

    /**
     * Each annotated read tags its first argument publicationId through ParameterMeta, and that is
     * the name the write and remove annotations below list as needed.
     */
    @ReadOperation
    ItemMeta findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int itemId) throws StorageException;
    
    @ReadOperation
    ItemMeta findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int itemId, boolean minimal) throws StorageException;

    @ReadOperation
    ItemMeta findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int itemId, ItemTypeSelector itemType) throws StorageException;
    
    /**
     * Unlike the other four overloads, this one also takes a numeric item type id alongside the
     * selector and carries no ReadOperation annotation.
     */
    ItemMeta findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int itemId, int itemTypeId, ItemTypeSelector itemType) throws StorageException;

    @ReadOperation
    ItemMeta findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int itemId, ItemTypeSelector itemType, boolean minimal) throws StorageException;


    @ReadOperation
    List<ItemMeta> findAll(@ParameterMeta(name = "publicationId") int publicationId, ItemTypeSelector itemType) throws StorageException;

    /**
     * Takes a page URL with no publication id and so returns a list, whereas the overload that
     * also takes a publication id returns a single PageMeta.
     */
    @ReadOperation
    List<PageMeta> findByPageURL(final String pageURL) throws StorageException;

    @ReadOperation
    String getPageURL(@ParameterMeta(name = "publicationId") int publicationId, int pageID) throws StorageException;

    @ReadOperation
    List<ItemUrlData> getAllPageURLs(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;
    
    @ReadOperation
    Stream<ItemUrlData> streamAllPageURLs(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;

    @ReadOperation
    PageMeta findByPageURL(@ParameterMeta(name = "publicationId") int publicationId, final String pageURL) throws StorageException;

    @ReadOperation
    List<PageMeta> findAllPageMeta(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;

    @ReadOperation
    void loadItemMetaData(ItemMeta meta, boolean fullLoad) throws StorageException;

    /**
     * The read parameter types {int, int} select the two-argument findByPrimaryKey out of the five
     * overloads. The write parameter type ItemMeta selects store(ItemMeta) rather than
     * store(BinaryMeta), and that write is given #readResult.
     */
    @RemoveOperation(readOperation = "findByPrimaryKey", readParamTypes = { int.class, int.class }, writeOperation = "store", writeParamTypes = ItemMeta.class, neededParamNamesToRead = { "publicationId", "itemId" }, neededParamNamesToWrite = { "#readResult" })
    void remove(@ParameterMeta(name = "publicationId") int publicationId, @ParameterMeta(name = "itemId") int itemId) throws StorageException;
    /**
     * Adding ItemTypeSelector to the read parameter types selects findByPrimaryKey(int, int,
     * ItemTypeSelector). The name itemMetaType, which ParameterMeta gives the third argument, is
     * the name listed for the read.
     */
    @RemoveOperation(readOperation = "findByPrimaryKey", readParamTypes = { int.class, int.class, ItemTypeSelector.class }, writeOperation = "store", writeParamTypes = ItemMeta.class, neededParamNamesToRead = { "publicationId", "itemId", "itemMetaType" }, neededParamNamesToWrite = { "#readResult" })
    void remove(@ParameterMeta(name = "publicationId") int publicationId, @ParameterMeta(name = "itemId") int itemId, @ParameterMeta(name = "itemMetaType") ItemTypeSelector itemMetaType) throws StorageException;    

    /**
     * The item argument is marked as the entity, and the read key names publicationId and itemId
     * are not parameters of this method.
     */
    @WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = { int.class, int.class }, neededParamNames = { "publicationId", "itemId" })
    void store(@ParameterMeta(type = ParameterType.ENTITY) ItemMeta item) throws StorageException;

    /**
     * This is the only write annotation here that names no read operation; it gives only the List
     * parameter type and the name itemMetaList.
     */
    @WriteOperation(readParamTypes = List.class, neededParamNames = { "itemMetaList" })
    void storeListOfItems(@ParameterMeta(type = ParameterType.ENTITY) List<ItemMeta> item) throws StorageException;

    /**
     * This is the binary overload: its read is findBinaryByPrimaryKey rather than
     * findByPrimaryKey, with the same publicationId and itemId key.
     */
    @WriteOperation(readOperation = "findBinaryByPrimaryKey", readParamTypes = { int.class, int.class }, neededParamNames = { "publicationId", "itemId" })
    void store(@ParameterMeta(type = ParameterType.ENTITY) BinaryMeta binaryMeta) throws StorageException;

    @ReadOperation
    BinaryMeta findBinaryByPrimaryKey(@ParameterMeta(name = "publicationId")
                                              int publicationId, int itemId) throws StorageException;

    @ReadOperation
    BinaryMeta findBinaryByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int itemId,
                                      boolean minimal) throws StorageException;

    @RemoveOperation(readOperation = "findBinaryByPrimaryKey", readParamTypes = { int.class, int.class }, writeOperation = "store", writeParamTypes = BinaryMeta.class, neededParamNamesToRead = { "publicationId", "itemId" }, neededParamNamesToWrite = { "#readResult" })
    void removeBinary(@ParameterMeta(name = "publicationId") int publicationId, @ParameterMeta(name = "itemId") int itemId) throws StorageException;

    void setFullCustomMeta(Item item) throws StorageException;

    @ReadOperation
    List<ItemMeta> findByPublicationIdAndItemType(int publicationId, int itemType) throws StorageException;

    @ReadOperation
    List<PageMeta> findPagesWithComponent(int publicationId, int componentId) throws StorageException;
    
    /**
     * This method, both remove overloads below it and setFullCustomMeta carry no storage
     * annotations.
     */
    public void removeAllMetaByNamespaceAndPublicationId(int namespaceId, int publicationId) throws StorageException;
    
    /**
     * These remove overloads take a numeric item type id, one with a selector and one without,
     * like the unannotated findByPrimaryKey(int, int, int, ItemTypeSelector).
     */
    public void remove(int publicationId, int itemId, int itemTypeId) throws StorageException;
    
    public void remove(int publicationId, int itemId, int itemTypeId, ItemTypeSelector itemType) throws StorageException;


}
