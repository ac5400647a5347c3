/*
 * Declares storage access for component presentations keyed by publication id, component id,
 * template id and a ComponentPresentationTypeEnum value. The create, update and both annotated
 * removes name getComponentPresentation by its four parameter types as their matching read, and
 * pass the enum as a parameter named componentPresentationType so the metadata can list it with
 * the three ids. The two annotated removes carry identical metadata: one receives the entity, the
 * other its four key values. Both name create as the write counterpart.
 */
package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.ComponentPresentation;
import com.telmerex.storage.annotations.ParameterMeta;
import com.telmerex.storage.annotations.ParameterType;
import com.telmerex.storage.annotations.ReadOperation;
import com.telmerex.storage.annotations.RemoveOperation;
import com.telmerex.storage.annotations.WriteOperation;
import com.telmerex.storage.util.ComponentPresentationTypeEnum;

import java.util.Collection;

public interface ComponentPresentationDAO extends BaseDAO
{
	/**
	 * Of the four names listed, only componentPresentationType is named on this method's
	 * parameters. The three ids appear nowhere in its signature, and the other parameter is marked
	 * ParameterType.ENTITY.
	 */
	@WriteOperation(readOperation = "getComponentPresentation", readParamTypes = {int.class, int.class, int.class, ComponentPresentationTypeEnum.class},
			neededParamNames = {"publicationId", "componentId", "templateId", "componentPresentationType"})
	void create(@ParameterMeta(type = ParameterType.ENTITY) ComponentPresentation componentPresentation, @ParameterMeta(name = "componentPresentationType") ComponentPresentationTypeEnum componentPresentationType) throws StorageException;

	/**
	 * Declares exactly the same read metadata as create.
	 */
	@WriteOperation(readOperation = "getComponentPresentation", readParamTypes = {int.class, int.class, int.class, ComponentPresentationTypeEnum.class},
			neededParamNames = {"publicationId", "componentId", "templateId", "componentPresentationType"})
	void update(@ParameterMeta(type = ParameterType.ENTITY) ComponentPresentation componentPresentation, @ParameterMeta(name = "componentPresentationType") ComponentPresentationTypeEnum componentPresentationType) throws StorageException;

	/**
	 * Takes the entity rather than the key values, yet declares the same read and write metadata
	 * as the four-argument remove further down. On the write side, '#readResult' and
	 * componentPresentationType line up with create's ComponentPresentation and
	 * ComponentPresentationTypeEnum parameters.
	 */
	@RemoveOperation(readOperation = "getComponentPresentation", readParamTypes = {int.class, int.class, int.class, ComponentPresentationTypeEnum.class},
			writeOperation = "create", writeParamTypes = {ComponentPresentation.class, ComponentPresentationTypeEnum.class},
			neededParamNamesToRead = {"publicationId", "componentId", "templateId", "componentPresentationType"},
			neededParamNamesToWrite = {"#readResult", "componentPresentationType"})
	void remove(@ParameterMeta(type = ParameterType.ENTITY) ComponentPresentation componentPresentation, @ParameterMeta(name = "componentPresentationType") ComponentPresentationTypeEnum componentPresentationType) throws StorageException;

	/**
	 * Its parameter types, in order, match every readParamTypes array in this interface, and those
	 * arrays refer to it by name. Changing this signature therefore means changing each of them.
	 */
	@ReadOperation
	ComponentPresentation getComponentPresentation(@ParameterMeta(name = "publicationId") int publicationId, int componentId, int templateId, ComponentPresentationTypeEnum componentPresentationType)
			throws StorageException;

	/**
	 * Omits the template id of the full key and returns a collection for one component and
	 * presentation type.
	 */
	@ReadOperation
	Collection<ComponentPresentation> findAll(@ParameterMeta(name = "publicationId") int publicationId, int componentId, ComponentPresentationTypeEnum componentPresentationType) throws StorageException;

	/**
	 * Each of its four parameters carries the ParameterMeta name that the read list expects.
	 */
	@RemoveOperation(readOperation = "getComponentPresentation", readParamTypes = {int.class, int.class, int.class, ComponentPresentationTypeEnum.class},
			writeOperation = "create", writeParamTypes = {ComponentPresentation.class, ComponentPresentationTypeEnum.class},
			neededParamNamesToRead = {"publicationId", "componentId", "templateId", "componentPresentationType"},
			neededParamNamesToWrite = {"#readResult", "componentPresentationType"})
	void remove(@ParameterMeta(name = "publicationId") int publicationId, @ParameterMeta(name = "componentId") int componentId, @ParameterMeta(name = "templateId") int templateId, @ParameterMeta(name = "componentPresentationType") ComponentPresentationTypeEnum componentPresentationType) throws StorageException;

	/**
	 * Has neither a template id nor a presentation type, and carries no operation annotation.
	 */
	void remove(int publicationId, int componentId) throws StorageException;
}
