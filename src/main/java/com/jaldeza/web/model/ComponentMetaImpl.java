package com.jaldeza.web.model;

import com.telmerex.meta.ComponentMeta;
import com.telmerex.util.ObjectSizeProvider;

/**
 * Lightweight metadata representation of component
 *
 * @see ComponentMeta
 */
public class ComponentMetaImpl extends ItemImpl implements ComponentMeta, ObjectSizeProvider {

    private int schemaId;
    private boolean isMultimedia;

    public ComponentMetaImpl() {
    }

    /**
     * Constructor
     *
     * @param componentMeta the component metadata object
     */
    public ComponentMetaImpl(com.telmerex.storage.ComponentMeta componentMeta) {
        // No data loader is passed, so getCustomMeta on an instance built here logs an error and
        // returns null until setDataLoader is called.
        super(componentMeta, null);
        this.schemaId = componentMeta.getSchemaId();
        this.isMultimedia = componentMeta.isMultimedia();
    }

    /**
     * Gets the object size. Used for caching purpose.
     *
     * @return object size
     */
    @Override
    public int getObjectSize() {

        int objectSize = super.getObjectSize();
        // The fixed 13 covers the schema id and the multimedia flag added on top of the base item
        // estimate.
        objectSize += 13;
        return objectSize;
    }

    /**
     * Gets the schema id of the corresponding component
     *
     * @return schema id
     */
    @Override
    public int getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(int schemaId) {
        this.schemaId = schemaId;
    }

    /**
     * Flag to identify of its a multimedia component.
     *
     * @return true, if the corresponding component is multimedia.
     */
    @Override
    public boolean isMultimedia() {
        return isMultimedia;
    }

    public void setMultimedia(boolean newIsMultimedia) {
        this.isMultimedia = newIsMultimedia;
    }


}
