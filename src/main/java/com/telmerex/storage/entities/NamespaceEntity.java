/*
 * Declares a serializable entity contract pairing a numeric namespace id with a string prefix,
 * each reached through a getter and setter.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface NamespaceEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    String getPrefix();

    void setPrefix(String prefix);
}
