/*
 * Declares a serializable entity contract for a structure group taxonomy item, adding a directory
 * and a title to TaxonomyItemBase.
 */
package com.telmerex.storage.entities;

import com.telmerex.api.TaxonomyItemBase;
import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface StructureGroupEntity extends ObjectSizeProvider, Serializable, BaseEntity, TaxonomyItemBase {
    String getDirectory();

    void setDirectory(String directory);

    String getTitle();

    void setTitle(String title);
}
