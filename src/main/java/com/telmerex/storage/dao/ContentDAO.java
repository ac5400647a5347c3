/*
 * Declares storage access for content entries: lookup by content id, listing per publication,
 * creation from one or many CharacterData entities, removal and update. The annotated write and
 * remove metadata name findByPrimaryKey with a single int type and the needed name
 * itemReferenceId. Every method declares StorageException.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.data.CharacterData;
import com.telmerex.storage.Content;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;
import com.telmerex.storage.dao.dto.ItemIdDto;

import java.util.Collection;
import java.util.List;

public interface ContentDAO extends BaseDAO
{
	@ReadOperation
	Content findByPrimaryKey(@ParameterMeta(name = "contentId") int contentId) throws StorageException;

	@ReadOperation
	Collection<Content> findAll(@ParameterMeta(name = "publicationId") int publicationId) throws StorageException;

	/**
	 * Returns an int. The List overload below declares the same metadata but returns nothing.
	 */
	@WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = int.class, neededParamNames = "itemReferenceId")
	int create(@ParameterMeta(type = ParameterType.ENTITY) CharacterData characterData) throws StorageException;

	@WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = int.class, neededParamNames = "itemReferenceId")
	void create(@ParameterMeta(type = ParameterType.ENTITY) List<CharacterData> characterDataList) throws StorageException;

	/**
	 * Names create as its write counterpart, fed by '#readResult', and returns an ItemIdDto rather
	 * than nothing.
	 */
	@RemoveOperation(readOperation = "findByPrimaryKey", readParamTypes = int.class, writeOperation = "create", writeParamTypes = CharacterData.class, neededParamNamesToRead = "itemReferenceId", neededParamNamesToWrite = "#readResult")
	ItemIdDto remove(@ParameterMeta(name = "itemReferenceId") int itemReferenceId) throws StorageException;

	/**
	 * Unlike the annotated remove, takes a publication id and carries no operation annotation.
	 */
	void remove(int publicationId, int itemReferenceId) throws StorageException;

	/**
	 * Takes the content id and the new Content as separate arguments and carries no operation
	 * annotation.
	 */
	void update(int contentId, Content content) throws StorageException;
}
