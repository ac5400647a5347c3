/*
 * Extends the item metadata contract for templates with a nullable priority, an output format and
 * a list of component presentation metadata.
 */
package com.telmerex.storage.entities;

import com.telmerex.api.ItemMetaBase;
import com.telmerex.storage.BaseEntity;
import com.telmerex.storage.ComponentPresentationMeta;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("JavaDoc")
public interface TemplateMetaEntity extends ObjectSizeProvider, Serializable, BaseEntity, ItemMetaBase, ItemMetaEntity {
    Integer getPriority();

    void setPriority(Integer priority);

    String getOutputFormat();

    void setOutputFormat(String outputFormat);

    List<ComponentPresentationMeta> getComponentPresentationMetas();

    void setComponentPresentationMetas(List<ComponentPresentationMeta> componentPresentationMetas);

    /**
     * Adds one entry, alongside the setter that takes the whole list.
     */
    void addComponentPresentationMeta(ComponentPresentationMeta componentPresentationMeta);
}
