package com.telmerex.meta;

/**
 * Metadata of a component presentation: the component and template it joins and how its content
 * is rendered.
 */
public interface ComponentPresentationMeta {

    int getNamespaceId();

    int getPublicationId();

    int getComponentId();

    int getTemplateId();

    int getTemplatePriority();

    String getContentType();

    String getEncoding();
}
