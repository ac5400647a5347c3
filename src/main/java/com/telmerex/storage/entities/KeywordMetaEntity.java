/*
 * Extends the item metadata contract with a keyword name, adding a single getter and setter pair.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface KeywordMetaEntity extends ObjectSizeProvider, Serializable, BaseEntity, ItemMetaEntity {
    String getKeywordName();

    void setKeywordName(String keywordName);
}
