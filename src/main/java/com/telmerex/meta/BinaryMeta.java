package com.telmerex.meta;

import com.telmerex.util.TCDURI;

/**
 * Metadata of a published binary variant.
 */
public interface BinaryMeta {

    int getNamespaceId();

    int getPublicationId();

    long getId();

    TCDURI getURI();

    String getVariantId();

    String getType();

    String getPath();

    String getURLPath();

    String getDescription();

    String getStructureGroupId();

    /**
     * @return true when the binary belongs to a multimedia component
     */
    boolean isComponent();

    ComponentMeta getMultimediaMeta();

    CustomMeta getCustomMeta();
}
