/*
 * Declares a serializable entity contract for a keyword taxonomy item layered on TaxonomyItemBase,
 * with a name, a description and a flag read through isUsedForIdentification.
 */
package com.telmerex.storage.entities;

import com.telmerex.api.TaxonomyItemBase;
import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface KeywordEntity extends ObjectSizeProvider, Serializable, BaseEntity, TaxonomyItemBase {
    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    boolean isUsedForIdentification();

    void setUsedForIdentification(boolean usedForLookup);
}
