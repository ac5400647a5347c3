/*
 * Shared parent of the ASCX, ASP and JSP presentations that adds no state. Both constructors
 * forward to ComponentPresentationImpl, which sets fileLocation null when no url is given and
 * dynamic false either way.
 */
package com.jaldeza.web.model.componentpresentation;

/**
 * Base class for scripted component presentations
 *
 */
public class ScriptedComponentPresentationImpl extends ComponentPresentationImpl {
    public ScriptedComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int componentTemplateId, String content) {
        super(namespaceId, publicationId, componentId, componentTemplateId, content);
    }

    public ScriptedComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int componentTemplateId, String content, String url) {
        super(namespaceId, publicationId, componentId, componentTemplateId, content, url);
    }
}
