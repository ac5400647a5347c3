/*
 * Declares storage access for binary variants. Variants are looked up by publication, binary and
 * variant id, or by URL, or listed per publication. Overloads share names with different results:
 * findByPrimaryKey returns one variant with three keys and a list with two, and findByURL returns
 * a list without a publication id and one variant with it. The metadata on store and remove picks
 * the three-key findByPrimaryKey out by its int, int, String types. Every method declares
 * StorageException.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.BinaryVariant;
import com.telmerex.storage.BinaryVariantUrlData;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;

import java.util.List;
import java.util.stream.Stream;

public interface BinaryVariantDAO extends BaseDAO
{
	@ReadOperation
	BinaryVariant findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int binaryId, String variantId) throws StorageException;

	/**
	 * Omits the variant id, so it declares a List where the three-key overload returns a single
	 * variant.
	 */
	@ReadOperation
	List<BinaryVariant> findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int binaryId) throws StorageException;

	@ReadOperation
	List<BinaryVariant> findAll(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;

	@ReadOperation
	List<BinaryVariant> findAllVariants(@ParameterMeta(name = "publicationId") int publicationId, String variantId) throws StorageException;

	/**
	 * Takes no publication id and declares a List result, unlike the overload below that returns a
	 * single variant.
	 */
	@ReadOperation
	List<BinaryVariant> findByURL(String URL) throws StorageException;

	@ReadOperation
	BinaryVariant findByURL(@ParameterMeta(name = "publicationId") int publicationId, String URL) throws StorageException;

	/**
	 * Declares the per-publication URL data as a List. The Stream form is declared next to it as
	 * streamAllBinaryURLs.
	 */
	@ReadOperation
	List<BinaryVariantUrlData> getAllBinaryURLs(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;

	@ReadOperation
	Stream<BinaryVariantUrlData> streamAllBinaryURLs(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;

	/**
	 * The read metadata names the three-key findByPrimaryKey, and the only marked parameter is the
	 * entity itself.
	 */
	@WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class, String.class},
			neededParamNames = {"publicationId", "binaryId", "variantId"})
	void store(@ParameterMeta(type = ParameterType.ENTITY) BinaryVariant binaryVariant) throws StorageException;

	/**
	 * Read metadata names the same three parameters that remove declares.
	 */
	@RemoveOperation(readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class, String.class},
			writeOperation = "store", writeParamTypes = {BinaryVariant.class},
			neededParamNamesToRead = {"publicationId", "binaryId", "variantId"},
			neededParamNamesToWrite = {"#readResult"})
	void remove(@ParameterMeta(name = "publicationId") int publicationId, @ParameterMeta(name = "binaryId") int binaryId,
	            @ParameterMeta(name = "variantId") String variantId) throws StorageException;

	/**
	 * Carries no operation annotation and takes no variant id.
	 */
	void remove(int publicationId, int binaryId) throws StorageException;
}
