/*
 * Declares storage operations for XSLT content, keyed by a publication id and an XSLT id.
 * Annotations tie each write and remove to findByPrimaryKey as the read step, and refer to
 * arguments by the names publicationId and xsltId.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.XSLTContent;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;

import java.util.Collection;

/**
 * Data Access Object interface for {@link XSLTContent} entity
 *
 */
public interface XSLTDAO extends BaseDAO
{
	/**
	 * This is the lookup that every write and remove annotation below names as its read operation,
	 * with readParamTypes of two ints matching this signature.
	 */
	@ReadOperation
	XSLTContent findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId,
								 int xsltId) throws StorageException;

	/**
	 * Unlike every other method here, this one carries no operation annotation.
	 */
	Collection<XSLTContent> findAll(int publicationId) throws StorageException;
	
	/**
	 * update, create and store share the same metadata: the argument is marked ENTITY, and
	 * publicationId and xsltId are the names given for reading it back through findByPrimaryKey.
	 */
	@WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class},
					neededParamNames = {"publicationId", "xsltId"})
	void update(@ParameterMeta(type = ParameterType.ENTITY) XSLTContent xsltContent) throws StorageException;

	@WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class},
					neededParamNames = {"publicationId", "xsltId"})
	void create(@ParameterMeta(type = ParameterType.ENTITY) XSLTContent xsltContent) throws StorageException;

	@WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class},
					neededParamNames = {"publicationId", "xsltId"})
	void store(@ParameterMeta(type = ParameterType.ENTITY) XSLTContent xsltContent) throws StorageException;

	/**
	 * Removal names findByPrimaryKey as the read, fed by this method's two named arguments. It
	 * names store as the write, fed by #readResult.
	 */
	@RemoveOperation(writeOperation = "store", writeParamTypes = XSLTContent.class, neededParamNamesToWrite = "#readResult",
					readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class},
					 neededParamNamesToRead = {"publicationId", "xsltId"})
	void remove(@ParameterMeta(name = "publicationId") int publicationId,
				@ParameterMeta(name = "xsltId") int xsltId) throws StorageException;
}
