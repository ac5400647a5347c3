/*
 * Declares a serializable entity contract for one custom metadata key-value entry on an item,
 * identified by its own id plus namespace, publication and item ids and a key name.
 */
package com.telmerex.storage.entities;

import com.telmerex.broker.querying.MetadataType;
import com.telmerex.storage.BaseEntity;
import com.telmerex.storage.ItemMeta;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("JavaDoc")
public interface CustomMetaValueEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getCustomMetaValueId();

    void setCustomMetaValueId(int customMetaValueId);

    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    int getItemId();

    void setItemId(int itemId);

    String getKeyName();

    void setKeyName(String keyName);

    int getItemType();

    void setItemType(int itemType);

    int getKeyType();

    void setKeyType(int keyType);

    /**
     * Separate typed slots hold string, long string, float, date and related-item values; this
     * contract does not state which one is filled for a given entry.
     */
    String getStringValue();

    void setStringValue(String stringValue);

    String getStringLobValue();

    void setStringLobValue(String stringLobValue);

    Float getFloatValue();

    void setFloatValue(Float floatValue);

    Date getDateValue();

    void setDateValue(Date dateValue);

    /**
     * Read-only here, since no setter is declared for it.
     */
    MetadataType getMetadataType();

    ItemMeta getRelatedItem();

    void setRelatedItem(ItemMeta relatedItem);

    Object getValue();
}
