/*
 * Root query step that names the entity set or singleton to read; a SelectByKeyOperation can wrap
 * it to pick a single entity.
 */
package com.jaldeza.odata.api.processor.query;

/**
 * Selects the entities of an entity set, or the singleton, of that name.
 */
public class SelectOperation implements QueryOperation {

    private final String entitySetName;

    /**
     * @param entitySetName entity set or singleton name
     * @param selectAll     true to select every property of the entities
     */
    public SelectOperation(String entitySetName, boolean selectAll) {
        this.entitySetName = entitySetName;
    }

    public String getEntitySetName() {
        return entitySetName;
    }
}
