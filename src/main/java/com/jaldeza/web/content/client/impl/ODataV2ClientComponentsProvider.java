/*
 * Supplies the OData v2 content client with its Atom marshaller and unmarshaller. Both are built
 * once in the constructor from the entity classes and web service URL that the superclass derives
 * from the class names and client properties. The getters then hand out those same instances on
 * every call.
 */
package com.jaldeza.web.content.client.impl;

import com.jaldeza.odata.client.AbstractODataClientComponentsProvider;
import com.jaldeza.web.content.client.marshall.ContentV2AtomEntityMarshaller;
import com.jaldeza.web.content.client.marshall.ContentV2AtomEntityUnmarshaller;

import java.util.List;
import java.util.Properties;

/**
 * Components of the ODataV2 content client: the v2 Atom marshaller and unmarshaller of the v2
 * entity classes, on the v2 service URL.
 */
public class ODataV2ClientComponentsProvider extends AbstractODataClientComponentsProvider {

    private final ContentV2AtomEntityMarshaller marshaller;
    private final ContentV2AtomEntityUnmarshaller unmarshaller;

    public ODataV2ClientComponentsProvider(List<String> edmEntityClassNames, Properties clientProperties) {
        // Must run first, because getEdmEntityClasses and getWebServiceUrl below depend on the
        // superclass state it sets up.
        super(edmEntityClassNames, clientProperties);
        // Marshaller and unmarshaller receive the same class list and the same URL string.
        marshaller = new ContentV2AtomEntityMarshaller(getEdmEntityClasses(), getWebServiceUrl().toString());
        unmarshaller = new ContentV2AtomEntityUnmarshaller(getEdmEntityClasses(), getWebServiceUrl().toString());
    }

    @Override
    public ContentV2AtomEntityMarshaller getEntityMarshaller() {
        return marshaller;
    }

    @Override
    public ContentV2AtomEntityUnmarshaller getEntityUnmarshaller() {
        return unmarshaller;
    }
}
