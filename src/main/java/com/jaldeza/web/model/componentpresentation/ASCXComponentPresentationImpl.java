/*
 * Marks a component presentation as the ASCX kind without adding state. Both constructors pass
 * every argument unchanged to ScriptedComponentPresentationImpl, so content and the optional url
 * end up in ComponentPresentationImpl's content and fileLocation fields.
 */
package com.jaldeza.web.model.componentpresentation;

import com.telmerex.dcp.ASCXComponentPresentation;

/**
 * Implementation of {@link ASCXComponentPresentation}
 *
 */
public class ASCXComponentPresentationImpl extends ScriptedComponentPresentationImpl implements ASCXComponentPresentation {
    public ASCXComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int templateId, String content) {
        super(namespaceId, publicationId, componentId, templateId, content);
    }

    public ASCXComponentPresentationImpl(int namespaceId, int publicationId, int componentId, int templateId, String content, String url) {
        super(namespaceId, publicationId, componentId, templateId, content, url);
    }
}
