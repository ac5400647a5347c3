/*
 * Tags a component presentation as the ASP kind without adding state. Its constructors forward
 * unchanged to ScriptedComponentPresentationImpl, which stores content and url as
 * ComponentPresentationImpl's content and fileLocation and leaves dynamic false.
 */
package com.jaldeza.web.model.componentpresentation;

import com.telmerex.dcp.ASPComponentPresentation;

/**
 * @see ASPComponentPresentation
 *
 */
public class ASPComponentPresentationImpl extends ScriptedComponentPresentationImpl implements ASPComponentPresentation {
    public ASPComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int templateId, String content) {
        super(namespaceId, publicationId, componentId, templateId, content);
    }

    public ASPComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int templateId, String content, String url) {
        super(namespaceId, publicationId, componentId, templateId, content, url);
    }
}
