/*
 * Declares storage access for binary content keyed by publication id, binary id and variant id.
 * Reads are marked @ReadOperation. Create, update and the four-argument remove carry metadata that
 * names findByPrimaryKey by its int, int, String signature as their matching read, so those arrays
 * must stay in step with that method's declaration. Every method declares StorageException.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.BinaryContent;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;

import java.util.Collection;

public interface BinaryContentDAO extends BaseDAO
{
	/**
	 * Only publicationId is named through ParameterMeta. The binaryId and variantId parameters
	 * carry no metadata.
	 */
	@ReadOperation
	public BinaryContent findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int binaryId, String variantId) throws StorageException;

	@ReadOperation
	public Collection<BinaryContent> findAll(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;

	@ReadOperation
	Long findEntityIdByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int binaryId, String variantId) throws StorageException;

	/**
	 * The three needed names listed here are not declared on this method's parameters. Only the
	 * entity is marked, as ParameterType.ENTITY.
	 */
	@WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class, String.class},
			neededParamNames = {"publicationId", "binaryId", "variantId"})
	BinaryContent create(@ParameterMeta(type = ParameterType.ENTITY) BinaryContent binaryContent, String relativePath) throws StorageException;

	/**
	 * Declares the same read metadata as create, though it takes two path strings and returns
	 * nothing.
	 */
	@WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class, String.class},
			neededParamNames = {"publicationId", "binaryId", "variantId"})
	void update(@ParameterMeta(type = ParameterType.ENTITY) BinaryContent binaryContent, String relativePath, String relativePathTBD) throws StorageException;

	/**
	 * The read side lists the same three keys the method names on its parameters. The write side
	 * names create and pairs the '#readResult' entry with relativePath, matching create's
	 * BinaryContent and String parameters.
	 */
	@RemoveOperation(readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class, String.class},
			writeOperation = "create", writeParamTypes = {BinaryContent.class, String.class},
			neededParamNamesToRead = {"publicationId", "binaryId", "variantId"},
			neededParamNamesToWrite = {"#readResult", "relativePath"})
	void remove(@ParameterMeta(name = "publicationId") int publicationId,
	            @ParameterMeta(name = "binaryId") int binaryId, @ParameterMeta(name = "variantId") String variantId,
	            @ParameterMeta(name = "relativePath") String relativePath) throws StorageException;

	/**
	 * Carries no operation annotation and takes no variant id, unlike the annotated remove above.
	 */
	void remove(int publicationId, int binaryId) throws StorageException;
}
