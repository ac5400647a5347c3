/*
 * Declares a serializable entity contract for link information placing a component on a page. It
 * holds namespace, publication, page, component and template ids, the component's position, the
 * template priority and a URL.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

@SuppressWarnings("JavaDoc")
public interface LinkInfoEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    int getPageId();

    void setPageId(int pageId);

    int getComponentId();

    void setComponentId(int componentId);

    int getTemplateId();

    void setTemplateId(int templateId);

    int getComponentPosition();

    void setComponentPosition(int componentPosition);

    int getTemplatePriority();

    void setTemplatePriority(int templatePriority);

    String getUrl();

    void setUrl(String url);
}
