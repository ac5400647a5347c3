/*
 * Passes the entity classes and service base URL unchanged to the inherited Atom marshaller,
 * plugging in a ContentV2AtomRenderer.
 */
package com.jaldeza.web.content.client.marshall;

import com.jaldeza.odata.client.marshall.AtomEntityMarshaller;

public class ContentV2AtomEntityMarshaller extends AtomEntityMarshaller {
    public ContentV2AtomEntityMarshaller(Iterable<Class<?>> edmEntityClasses, String serviceBaseUrl) {
        super(edmEntityClasses, serviceBaseUrl, new ContentV2AtomRenderer());
    }
}
