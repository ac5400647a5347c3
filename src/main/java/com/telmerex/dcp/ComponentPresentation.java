/*
 * Exposes a rendered component presentation: its content, either as is or with dynamic parts
 * resolved, its metadata, its namespace, publication, component and template ids, a file location,
 * and whether it is dynamic.
 */
package com.telmerex.dcp;

import com.telmerex.meta.ComponentPresentationMeta;

/**
 * A dynamic component presentation: the rendered content of a component with one of its templates.
 */
public interface ComponentPresentation {

    String getContent();

    /**
     * @param deDynamicize whether dynamic parts of the content are to be resolved
     * @return the content
     */
    String getContent(boolean deDynamicize);

    ComponentPresentationMeta getMeta();

    int getNamespaceId();

    int getPublicationId();

    int getComponentId();

    int getComponentTemplateId();

    String getFileLocation();

    boolean isDynamic();
}
