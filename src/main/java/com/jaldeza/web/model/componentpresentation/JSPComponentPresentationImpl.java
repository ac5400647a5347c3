/*
 * Tags a component presentation as the JSP kind without adding state.
 */
package com.jaldeza.web.model.componentpresentation;

import com.telmerex.dcp.JSPComponentPresentation;

/**
 * Implementation of JSPComponentPresentation
 *
 */
public class JSPComponentPresentationImpl extends ScriptedComponentPresentationImpl implements JSPComponentPresentation {
    public JSPComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int componentTemplateId, String content) {
        // Delegates to the six-argument form with a null url, so fileLocation starts out null;
        // that form hands everything to ScriptedComponentPresentationImpl.
        this(namespaceId, publicationId, componentId, componentTemplateId, content, null);
    }

    public JSPComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int componentTemplateId, String content, String url) {
        super(namespaceId, publicationId, componentId, componentTemplateId, content, url);
    }
}
