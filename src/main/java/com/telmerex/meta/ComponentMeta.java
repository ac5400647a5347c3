package com.telmerex.meta;

/**
 * Metadata of a component.
 */
public interface ComponentMeta extends Item {

    int getSchemaId();

    boolean isMultimedia();
}
