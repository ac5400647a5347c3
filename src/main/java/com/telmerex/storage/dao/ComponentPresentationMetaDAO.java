/*
 * Declares storage access for component presentation metadata keyed by publication id, component
 * id and template id. Reads either fetch one entry by the full key, list entries by component, by
 * template or per publication, or pick one entry for a component by highest, lowest or a given
 * priority, or by output format. The remove and store metadata refer to findByPrimaryKey by name
 * and by its three int types, so that method's signature anchors them.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.ComponentPresentationMeta;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;

import java.util.List;

public interface ComponentPresentationMetaDAO extends BaseDAO
{
	/**
	 * The read side lists the same three names that this method declares through ParameterMeta.
	 * The write side names store and feeds it the '#readResult' entry alone, which matches store's
	 * single entity parameter.
	 */
	@RemoveOperation(readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class, int.class},
			writeOperation = "store", writeParamTypes = ComponentPresentationMeta.class,
			neededParamNamesToRead = {"publicationId", "componentId", "templateId"},
			neededParamNamesToWrite = {"#readResult"})
	void remove(@ParameterMeta(name = "publicationId") int publicationId, @ParameterMeta(name = "componentId") int componentId,
	            @ParameterMeta(name = "templateId") int templateId) throws StorageException;

	/**
	 * None of the three needed names is declared on this method, whose only parameter is marked as
	 * the entity.
	 */
	@WriteOperation(readOperation = "findByPrimaryKey", readParamTypes = {int.class, int.class, int.class},
			neededParamNames = {"publicationId", "componentId", "templateId"})
	void store(@ParameterMeta(type = ParameterType.ENTITY) ComponentPresentationMeta componentPresentationMeta) throws StorageException;

	/**
	 * Its three int parameters match the readParamTypes lists on remove and store.
	 */
	@ReadOperation
	ComponentPresentationMeta findByPrimaryKey(@ParameterMeta(name = "publicationId") int publicationId, int componentId, int templateId)
			throws StorageException;

	@ReadOperation
	List<ComponentPresentationMeta> findByComponent(@ParameterMeta(name = "publicationId") int publicationId, int componentId)
			throws StorageException;

	@ReadOperation
	List<ComponentPresentationMeta> findByTemplate(@ParameterMeta(name = "publicationId") int publicationId, int templateId)
			throws StorageException;

	/**
	 * Unlike the methods around it, it returns a count, carries no operation annotation and names
	 * no parameter through ParameterMeta.
	 */
	Long findCPMetaCount(int publicationId, int componentId) throws StorageException;

	@ReadOperation
	List<ComponentPresentationMeta> findAll(@ParameterMeta(name = "publicationId") int publicationId)
			throws StorageException;

	@ReadOperation
	ComponentPresentationMeta getComponentPresentationWithHighestPriority(@ParameterMeta(name = "publicationId") int publicationId, int componentId)
			throws StorageException;

	@ReadOperation
	ComponentPresentationMeta getComponentPresentationWithLowestPriority(@ParameterMeta(name = "publicationId") int publicationId, int componentId)
			throws StorageException;

	/**
	 * Selects by an exact priority value, next to the highest- and lowest-priority lookups above.
	 */
	@ReadOperation
	ComponentPresentationMeta getComponentPresentationWithPriority(@ParameterMeta(name = "publicationId") int publicationId, int componentId, int priority)
			throws StorageException;

	@ReadOperation
	ComponentPresentationMeta getComponentPresentationWithOutputFormat(@ParameterMeta(name = "publicationId") int publicationId, int componentId, String outputFormat)
			throws StorageException;

	/**
	 * Has no template id and carries no operation annotation.
	 */
	void remove(int publicationId, int componentId) throws StorageException;
}
