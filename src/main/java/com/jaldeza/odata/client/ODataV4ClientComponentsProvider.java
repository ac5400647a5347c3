/*
 * Supplies the Atom marshaller and unmarshaller for an OData v4 client, both built once from the
 * entity classes and service root the base provider holds after its constructor has run. The same
 * two instances are returned on every call, so all clients made from one provider share them.
 */
package com.jaldeza.odata.client;

import com.jaldeza.odata.client.marshall.AtomEntityMarshaller;
import com.jaldeza.odata.client.marshall.AtomEntityUnmarshaller;

import java.util.List;
import java.util.Properties;

/**
 * Components of an OData v4 client: Atom entries and feeds with the OData v4 namespaces.
 */
public class ODataV4ClientComponentsProvider extends AbstractODataClientComponentsProvider {

    private final AtomEntityMarshaller marshaller;
    private final AtomEntityUnmarshaller unmarshaller;

    public ODataV4ClientComponentsProvider(List<String> edmEntityClassNames, Properties clientProperties) {
        super(edmEntityClassNames, clientProperties);
        marshaller = new AtomEntityMarshaller(getEdmEntityClasses(), getWebServiceUrl().toString());
        unmarshaller = new AtomEntityUnmarshaller(getEdmEntityClasses(), getWebServiceUrl().toString());
    }

    @Override
    public AtomEntityMarshaller getEntityMarshaller() {
        return marshaller;
    }

    @Override
    public AtomEntityUnmarshaller getEntityUnmarshaller() {
        return unmarshaller;
    }
}
