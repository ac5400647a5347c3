/*
 * Extends the item metadata contract with a schema id and a multimedia flag for component items.
 */
package com.telmerex.storage.entities;

import com.telmerex.api.ItemMetaBase;
import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface ComponentMetaEntity extends ObjectSizeProvider, Serializable, BaseEntity, ItemMetaBase, ItemMetaEntity {
    /**
     * Integer rather than int, so a schema id can be null.
     */
    Integer getSchemaId();

    void setSchemaId(Integer schemaId);

    boolean isMultimedia();

    void setMultimedia(boolean multimedia);
}
