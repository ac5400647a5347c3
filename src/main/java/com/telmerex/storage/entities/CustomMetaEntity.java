/*
 * Declares a read-only, serializable view of a named custom metadata tree, with no setters. Unlike
 * the sibling entities it does not extend BaseEntity.
 */
package com.telmerex.storage.entities;

import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.NameValuePair;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("JavaDoc")
public interface CustomMetaEntity extends Serializable, ObjectSizeProvider {
    boolean isEmpty();

    String getName();

    Map<String, CustomMeta> getChildren();

    Map<String, NameValuePair> getNameValues();

    @Deprecated
    Object getValue(String name);

    Object getFirstValue(String fieldName);

    /**
     * Returns the same contract type, so nested metadata can be walked child by child.
     */
    CustomMetaEntity getChild(String fieldName);
}
