/*
 * Atom renderer whose constructor always supplies the ODataV2 namespace configuration.
 */
package com.jaldeza.web.content.client.marshall;

import com.jaldeza.odata.renderer.atom.AtomRenderer;

/**
 * The Atom renderer with the ODataV2 namespaces.
 */
public class ContentV2AtomRenderer extends AtomRenderer {

    public ContentV2AtomRenderer() {
        super(new ODataV2AtomNSConfigurationProvider());
    }
}
