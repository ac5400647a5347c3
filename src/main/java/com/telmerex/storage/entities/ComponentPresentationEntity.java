/*
 * Declares a serializable entity contract for a component presentation, identified by namespace,
 * publication, component and template ids and holding its content as raw bytes.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface ComponentPresentationEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    int getComponentId();

    void setComponentId(int componentId);

    int getTemplateId();

    void setTemplateId(int templateId);

    byte[] getContent();

    void setContent(byte[] content);

    /**
     * Boxed Integer, so unlike the int ids above it may be null.
     */
    Integer getContentId();

    void setContentId(Integer contentId);
}
