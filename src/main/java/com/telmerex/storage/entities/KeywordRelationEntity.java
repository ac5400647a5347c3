/*
 * Declares a serializable entity contract that wraps a single TaxonomyItem, exposing it through
 * one getter and setter pair.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.storage.TaxonomyItem;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface KeywordRelationEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    TaxonomyItem getTaxonomyItem();

    void setTaxonomyItem(TaxonomyItem taxonomyItem);
}
