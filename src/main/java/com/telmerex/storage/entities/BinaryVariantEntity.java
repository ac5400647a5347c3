/*
 * Declares a serializable entity contract for one variant of a binary, carrying its path, URL,
 * description, type, structure group, component flag and a reference back to the binary's
 * metadata.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.storage.BinaryMeta;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

public interface BinaryVariantEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    BinaryMeta getBinaryMeta();

    void setBinaryMeta(BinaryMeta binaryMeta);

    String getDescription();

    void setDescription(String description);

    String getPath();

    void setPath(String path);

    String getUrl();

    void setUrl(String url);

    boolean isComponent();

    void setComponent(boolean component);

    String getBinaryType();

    void setBinaryType(String binaryType);

    String getStructureGroupId();

    void setStructureGroupId(String structureGroupId);

    /**
     * Publication, binary and variant ids are read-only in this contract, since no setters are
     * declared for them.
     */
    int getPublicationId();

    int getBinaryId();

    String getVariantId();
}
