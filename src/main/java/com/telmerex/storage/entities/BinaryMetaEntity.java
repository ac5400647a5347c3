/*
 * Declares a serializable entity contract for binary metadata: namespace, publication and item
 * ids, a binary type string, a list of variants and the multimedia component's metadata. Each
 * property is exposed through a getter and setter pair.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.storage.BinaryVariant;
import com.telmerex.storage.ComponentMeta;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;
import java.util.List;

public interface BinaryMetaEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    String getBinaryType();

    void setBinaryType(String binaryType);

    int getItemId();

    void setItemId(int itemId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    List<BinaryVariant> getBinaryVariants();

    void setBinaryVariants(List<BinaryVariant> binaryVariants);

    ComponentMeta getMultimediaMeta();

    void setMultimediaMeta(ComponentMeta multimediaMeta);
}
