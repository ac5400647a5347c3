package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.KeywordMeta;
import com.telmerex.storage.KeywordRelation;
import com.telmerex.storage.TaxonomyItem;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.CMURI;
import com.telmerex.util.TCMURI;

import java.util.List;
import java.util.Map;

/**
 * Data Access Object interface for {@link TaxonomyItem} entity
 *
 */
public interface TaxonomyDAO extends BaseDAO
{
	/**
	 * Returns UUIDs Strings list of available taxonomies in publicationId publication.
	 *
	 * @param publicationId the Id of publication to find taxonomies in.
	 *                       
	 * @return list of taxonomy UUIDs
	 * 
	 * @deprecated Use {@link #findAllTaxonomies(int, int)} instead.
	 *                       
	 */
	@Deprecated
	@ReadOperation
	List<TCMURI> findTaxonomies(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;

	/**
	 * Returns CMURIs of available taxonomies in publicationId publication.
	 *
	 * @param publicationId the Id of publication to find taxonomies
	 * @param itemType the item type of taxonomies to search for which is {@link com.telmerex.taxonomies.Taxonomy#ITEM_TYPE}
     * @return {@link List<CMURI>}
	 *
	 */
	@ReadOperation
	List<CMURI> findAllTaxonomies(@ParameterMeta(name = "publicationId") int publicationId,
								  @ParameterMeta(name = "itemType") int itemType) throws StorageException;

	/**
	 * Returns the TaxonomyItem with the given id.
	 *
	 * @param taxonomyItemId the number of taxonomy item to find
	 * @return {@link TaxonomyItem}
	 *
	 */
	@ReadOperation
	TaxonomyItem findTaxonomyItem(int taxonomyItemId) throws StorageException;

	/**
	 * Returns TaxonomyItem id's in publication and namespace
	 * with aspecified taxonomy id.

	 *
	 *
	 * @param publicationId the Id of publication to find taxonomies
	 * @param taxonomyId Index of taxonomy to find in publication
	 *
	 * @return List of TaxonomyItems found in publication by
	 * specified namespaceId, pubId and taxonomyId
	 */
	@ReadOperation
	List<TaxonomyItem> findTaxonomy(@ParameterMeta(name = "publicationId") int publicationId,
									int taxonomyId) throws StorageException;


	/**
	 * Returns the taxonomy items of the given item type in a publication. Its two int parameters,
	 * in this order, are what removeTaxonomiesByType reads through before writing back via store.
	 */
	@ReadOperation
	List<TaxonomyItem> findTaxonomiesByType(@ParameterMeta(name = "publicationId") int publicationId,
											int itemType) throws StorageException;
	/**
	 * Removes all taxonomies with the specified type in the publication.
	 *
	 * @param publicationId {@link TaxonomyItem#getPublication()}
	 * @param itemType {@link TaxonomyItem#getItemType()}
	 */
	@RemoveOperation(writeOperation = "store", writeParamTypes = TaxonomyItem.class, neededParamNamesToWrite = "#readResult",
	    readOperation = "findTaxonomiesByType", readParamTypes = {int.class, int.class},
		neededParamNamesToRead = {"publicationId", "itemType"})
	void removeTaxonomiesByType(@ParameterMeta(name = "publicationId") int publicationId,
								@ParameterMeta(name = "itemType") int itemType) throws StorageException;

	/**
	 * Returns TaxonomyItem id's in publication and namespace
	 * with aspecified taxonomy id and typeId.
	 *
	 * @param publicationId the Id of publication to find taxonomies
	 * @param taxonomyId index of taxonomy to find in publication
	 * @param keywordId the Id of the keyword to find
     *
     * @return {@link List<TaxonomyItem>}
	 */
	@ReadOperation
	List<TaxonomyItem> findTaxonomyKeyword(@ParameterMeta(name = "publicationId") int publicationId,
										   int taxonomyId,
										   int keywordId) throws StorageException;

	/**
	 * Returns TaxonomyItem (keywords) id's in publication and namespace
	 * with a specified taxonomy id and typeId.
	 *
	 * @param publicationId {@link TaxonomyItem#getPublication()}
	 * @param domainId {@link com.telmerex.taxonomies.TaxonomyDomain}
	 * @param taxonomyId {@link com.telmerex.taxonomies.Taxonomy}
	 * @param itemType {@link TaxonomyItem#getItemType()}
	 * @param keysAndParents an array of keywords or null if all should be included
	 * @param prefix an prefix which keywords should contain or null if all should be included
	 *
	 * @return {@link List<TaxonomyItem>}
	 */
	@ReadOperation
	List<TaxonomyItem> findTaxonomy(@ParameterMeta(name = "publicationId") int publicationId,
                                    int domainId,
									int taxonomyId,
									int itemType,
									Keyword[] keysAndParents, String prefix) throws StorageException;


	/**
	 * Returns taxonomy items in a domain of a publication that match any of the given keyword ids
	 * and the item type.
	 */
	@ReadOperation
	List<TaxonomyItem> findTaxonomyKeywordsByContent(@ParameterMeta(name = "publicationId") int publicationId,
								int domainId,
								int[] keywordIds,
								int itemType) throws StorageException;


	/**
	 * Writes a single taxonomy item. The read it declares is findTaxonomy with three int
	 * parameters, taken from the item's namespaceId, publicationId and taxonomyId.
	 */
	@WriteOperation(readOperation = "findTaxonomy", readParamTypes = {int.class, int.class, int.class},
		neededParamNames = {"namespaceId", "publicationId", "taxonomyId"})
	TaxonomyItem store(@ParameterMeta(type = ParameterType.ENTITY) TaxonomyItem taxonomyItem) throws StorageException;

	/**
	 * Writes a whole list in one call. The domain and publication ids are passed in as well, apart
	 * from the items themselves.
	 */
	@WriteOperation(readParamTypes = List.class,
		neededParamNames = {"taxonomyItemList"})
	void storeListOfItems(@ParameterMeta(type = ParameterType.ENTITY) List<TaxonomyItem> taxonomyItemList, int domainId, int publicationId) throws StorageException;

	/**
	 * Keyword relations take no read-before-write metadata, unlike the taxonomy item store above.
	 */
	@WriteOperation
	KeywordRelation store(KeywordRelation keywordRelation) throws StorageException;

	/**
	 * Has no storage annotation, so it is not routed through the read, write or remove operation
	 * handling.
	 */
	void flushCaches() throws StorageException;

	/**
	 * Like flushCaches, this carries no operation annotation.
	 */
	void clearCaches() throws StorageException;

	/**
	 * Removes {@link TaxonomyItem} with taxonomyItemId
	 * and the namespace
	 * on selected pubId and taxonomy Id
	 *
	 * @param publicationId
	 * @param taxonomyId
	 */
	@RemoveOperation(writeOperation = "store", writeParamTypes = TaxonomyItem.class,
		readOperation = "findTaxonomy", readParamTypes = {int.class, int.class, int.class},
		neededParamNamesToWrite = "#readResult", neededParamNamesToRead = {"namespaceId", "publicationId", "taxonomyId"})
	void remove(@ParameterMeta(name = "publicationId") int publicationId,
				@ParameterMeta(name = "taxonomyId") int taxonomyId) throws StorageException;
	/**
	 * Removes {@link TaxonomyItem} with taxonomyItemId
	 * and the namespace
	 * on selected pubId and taxonomy Id and within specific namespace
	 *
	 * @param publicationId
	 * @param taxonomyId
	 */
	@RemoveOperation(writeOperation = "store", writeParamTypes = TaxonomyItem.class,
		readOperation = "findTaxonomy", readParamTypes = {int.class, int.class, int.class},
		neededParamNamesToWrite = "#readResult", neededParamNamesToRead = {"namespaceId", "publicationId", "id"})
	void remove(@ParameterMeta(name = "publicationId") int publicationId,
				@ParameterMeta(name = "taxonomyId") int taxonomyId,
				@ParameterMeta(name = "id") int id) throws StorageException;

	/**
	 * Removes {@link TaxonomyItem} with taxonomyItemId
	 * and the namespace
	 * on selected pubId and taxonomy Id
	 * @param publicationId
	 * @param taxonomyId
	 */
	@RemoveOperation(writeOperation = "store", writeParamTypes = TaxonomyItem.class,
		readOperation = "findTaxonomy", readParamTypes = {int.class, int.class},
		neededParamNamesToWrite = "#readResult", neededParamNamesToRead = {"namespaceId", "publicationId"})
	void removeItemsByQuery(@ParameterMeta(name = "publicationId") int publicationId,

				@ParameterMeta(name = "taxonomyId") int taxonomyId) throws StorageException;

	/**
	 * Get keyword count in publication
     * @param publicationId the Id of publication containing keywords
     * @param taxonomyId the Id of taxonomy the keywords belong to
     * @param keywords keywords to get the count for
	 * @return the number of links for the specified items
	 */
	@ReadOperation
	Map<String, Integer> getKeywordCount(@ParameterMeta(name = "publicationId") int publicationId, int taxonomyId, Keyword[] keywords) throws StorageException;

    /**
     * Returns number of references to the keywords
     * @param publicationId the Id of publication containing keywords
     * @param keywordId the Id of keyword to analyze
     * @return Integer number of references to the keywordId
     * @throws StorageException
     */
	@ReadOperation
	Integer getRecalculatedKeywordCount(@ParameterMeta(name = "publicationId") int publicationId, int keywordId) throws StorageException;

    /**
     * Returns map where keyword key -> number of it links on any item
     * @param publicationId the Id of publication containing keywords
     * @param taxonomyId the Id of taxonomy the keywords belong to
     * @return map of '{keywordId, number of links}' on any item
     * @throws StorageException
     */
    @ReadOperation
	Map<Integer, Long> getRecalculatedKeywordCounts(@ParameterMeta(name = "publicationId") int publicationId, int taxonomyId) throws StorageException;

    /**
     * Returns number of references to the keywordId
     * @param publicationId the Id of publication containing keywords
     * @param keywordId the Id of keyword to analyze
     * @return Integer number of references to the keywordId
     * @throws StorageException
     */
	@ReadOperation
	Integer getKeywordCount(@ParameterMeta(name = "publicationId") int publicationId, int keywordId) throws StorageException;

	/**
	 *
	 * Returns KeywordMeta of publication associated with namespaceId
	 *
	 * @param publicationId the Id of publication containing the keywords and content UUIDs
	 * @param keywordId the Id of keyword to analyze
     * @return {@link List<KeywordMeta>}
	 *
	 */
	@ReadOperation
	List<KeywordMeta> getKeywordMetadata(@ParameterMeta(name = "publicationId") int publicationId, int keywordId) throws StorageException;

    /**
     *
	 * Returns KeywordMeta of publication associated with namespaceId
	 * and a specified array of keywordIds
	 *
     * @param publicationId the Id of publication containing the keywords and content UUIDs
     * @param keywordId the Id of keyword to analyze
	 * @param keywordUris contains UUIDs of taxonomy items that belong to publicationId publication
     * @return {@link List<KeywordMeta>}
     * @throws StorageException
     */
	@ReadOperation
	List<KeywordMeta> getKeywordMetadata(@ParameterMeta(name = "publicationId") int publicationId,
                                         int keywordId, int[] keywordUris) throws StorageException;

    /**
	 * Removes all items by namespace and publication
	 * @param publicationId
	 */
	void removeByNamespaceAndPublicationId(int publicationId, int broker) throws StorageException;
}
