package com.jaldeza.web.client;

import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;

import java.util.List;
import java.util.Optional;

/**
 * Provider of discovery service entities.
 */
public interface EntityProvider {

    /**
     * Get the first entity of the given class.
     *
     * @param entityClazz      entity class to be fetched
     * @param expandParameters Parameters for expand operations
     * @param <T>              Type of entity
     * @return Found entity, or empty optional
     */
    <T extends ODataIdAwareEntity> Optional<T> getAwareEntity(Class<T> entityClazz, String... expandParameters);

    /**
     * Get all entities of the given class.
     *
     * @param entityClazz      entity class to be fetched
     * @param expandParameters Parameters for expand operations
     * @param <T>              Type of entity
     * @return Found entities
     */
    <T extends ODataIdAwareEntity> List<T> getAwareEntities(Class<T> entityClazz, String... expandParameters);
}
