/*
 * Turns Atom XML answers of a service back into objects. unmarshallEntity first screens the text,
 * then hands it to a parser that the overridable getODataAtomParser builds anew for each call. The
 * only state is one request context, holding an entity data model built once from the entity
 * classes, and every parse reuses it. Parser failures are rethrown as ODataClientException with
 * the cause kept.
 */
package com.jaldeza.odata.client.marshall;

import com.jaldeza.odata.api.edm.model.EntityDataModel;
import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.api.unmarshaller.ODataUnmarshallingException;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.odata.client.api.exception.ODataClientException;
import com.jaldeza.odata.parser.ODataParserImpl;
import com.jaldeza.odata.unmarshaller.atom.ODataAtomParser;

/**
 * Reads Atom answers into the given entity classes with an {@link ODataAtomParser} (OData v4 by default; subclasses
 * give their own parser).
 */
public class AtomEntityUnmarshaller {

    private final ODataRequestContext requestContext;

    public AtomEntityUnmarshaller(Iterable<Class<?>> edmEntityClasses, String serviceBaseUrl) {
        // The model is built once here, so every later parse reads the same entity classes.
        this.requestContext = new ODataRequestContext(null, null, new EntityDataModel(edmEntityClasses));
    }

    /**
     * Called anew on every unmarshallEntity, so an override takes effect for each parse; it
     * receives the shared context built in the constructor.
     */
    protected ODataAtomParser getODataAtomParser(ODataRequestContext context) {
        return new ODataAtomParser(context, new ODataParserImpl());
    }

    /**
     * Reads an answer: the entity of an entry, the list of a feed, the value of a value document (of the query's type
     * when primitive). Null when the answer is empty or no XML document.
     *
     * @param query the query answered, or null
     */
    public Object unmarshallEntity(String odataServiceResponse, ODataClientQuery query) throws ODataClientException {
        // Byte order mark characters and surrounding white space are removed before the check, so
        // a body that starts with a BOM and then '<feed>' is parsed, while an empty string, plain
        // text or a body starting with '{' returns null without calling the parser.
        if (odataServiceResponse == null || !odataServiceResponse.replace("\uFEFF", "").trim().startsWith("<")) {
            return null;
        }
        try {
            // The same stripping is repeated so the parser gets text that starts with '<'; a null
            // query gives the parser no expected type.
            return getODataAtomParser(requestContext).parse(odataServiceResponse.replace("\uFEFF", "").trim(),
                    query == null ? null : query.getEntityType());
        } catch (ODataUnmarshallingException e) {
            throw new ODataClientException("Unable to read the answer: " + e.getMessage(), e);
        }
    }
}
