/*
 * Declares a serializable entity contract for component presentation metadata: namespace,
 * publication, component and template ids, output format and encoding strings, and the linked
 * template metadata object.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.storage.TemplateMeta;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface ComponentPresentationMetaEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getComponentId();

    void setComponentId(int componentId);

    String getOutputFormat();

    void setOutputFormat(String outputFormat);

    int getPublicationId();

    void setPublicationId(int publicationId);

    int getTemplateId();

    void setTemplateId(int templateId);

    /**
     * Kept beside getTemplateId, which holds only the numeric id.
     */
    TemplateMeta getTemplateMeta();

    void setTemplateMeta(TemplateMeta templateMeta);

    String getEncoding();

    void setEncoding(String encoding);
}
