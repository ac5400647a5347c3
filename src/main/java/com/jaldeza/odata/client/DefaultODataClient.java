/*
 * Sends the client's OData requests. Each method turns its query or entity into a URL part and
 * builds a full URL under the service root, percent-encoded unless switched off. The request goes
 * through the endpoint caller, the Atom answer is read with the unmarshaller, and written entities
 * are first turned into Atom by the marshaller. configure must run before any request, because it
 * sets every component the methods use; the factory calls it. Checked caller errors are rewrapped
 * as unchecked ones with the same message.
 */
package com.jaldeza.odata.client;

import com.jaldeza.odata.api.service.MediaType;
import com.jaldeza.odata.client.api.ODataActionClientQuery;
import com.jaldeza.odata.client.api.ODataClient;
import com.jaldeza.odata.client.api.ODataClientComponentsProvider;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.odata.client.api.caller.EndpointCaller;
import com.jaldeza.odata.client.api.exception.ODataClientException;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.odata.client.marshall.AtomEntityMarshaller;
import com.jaldeza.odata.client.marshall.AtomEntityUnmarshaller;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * OData v4 client over HTTP ({@link EndpointCaller}), reading and writing Atom:
 * <ul>
 * <li>{@link #getEntity}/{@link #getEntities}: {@code GET <root>/<query>};</li>
 * <li>{@link #createEntity}: {@code POST <root>/<Set>} with the Atom entry, answered by the created entry;</li>
 * <li>{@link #updateEntity}: {@code PUT <root>/<Set>(<key>)} (a singleton: {@code PUT <root>/<Name>}), answered
 * by the entry or by no content (then the given entity is returned);</li>
 * <li>{@link #deleteEntity}: {@code DELETE <root>/<Set>(<key>)};</li>
 * <li>{@link #performAction}: {@code POST <root>/<Action>} with the JSON parameters.</li>
 * </ul>
 * Request properties may be null. Failures are unchecked: see {@link EndpointCaller} for the HTTP ones; others
 * become {@link ODataClientRuntimeException}.
 */
public class DefaultODataClient implements ODataClient {

    /**
     * Atom serves both as Accept and as the body type of entity writes; action bodies go as JSON
     * instead.
     */
    private static final MediaType ATOM_ENTRY = MediaType.ATOM_XML;
    /**
     * Kept as they are besides ASCII letters and digits; % is included, so escapes already in the
     * query are not encoded again.
     */
    private static final String URL_SAFE = "-._~!$&'()*+,;=:@/?%";

    private URL serviceUrl;
    private EndpointCaller endpointCaller;
    private AtomEntityMarshaller marshaller;
    private AtomEntityUnmarshaller unmarshaller;
    private boolean encodeURL = true;

    public void configure(ODataClientComponentsProvider componentsProvider) {
        serviceUrl = componentsProvider.getWebServiceUrl();
        endpointCaller = componentsProvider.getEndpointCaller();
        marshaller = componentsProvider.getEntityMarshaller();
        unmarshaller = componentsProvider.getEntityUnmarshaller();
    }

    @Override
    public Object getEntity(Map<String, String> requestProperties, ODataClientQuery query) {
        try {
            String answer = endpointCaller.doGetEntity(requestProperties, url(query.getQuery()), ATOM_ENTRY);
            return unmarshaller.unmarshallEntity(answer, query);
        } catch (ODataClientException e) {
            throw new ODataClientRuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public List<?> getEntities(Map<String, String> requestProperties, ODataClientQuery query) {
        // A null result becomes an empty list, a list is returned as it is, and any single value
        // becomes a list of one.
        Object result = getEntity(requestProperties, query);
        if (result == null) {
            return Collections.emptyList();
        }
        return result instanceof List ? (List<?>) result : Collections.singletonList(result);
    }

    public Object createEntity(Map<String, String> requestProperties, Object entity) {
        try {
            // The entity's class decides the set it is posted to; a class without a set or
            // singleton name fails before anything is marshalled or sent.
            String answer = endpointCaller.doPostEntity(requestProperties, url(setName(entity)),
                    marshaller.marshallEntity(entity), ATOM_ENTRY, ATOM_ENTRY);
            // No query is passed, so the answer is read without one; when it unmarshals to null,
            // the given entity is returned instead.
            Object created = unmarshaller.unmarshallEntity(answer, null);
            return created != null ? created : entity;
        } catch (ODataClientException e) {
            throw new ODataClientRuntimeException(e.getMessage(), e);
        }
    }

    public Object updateEntity(Map<String, String> requestProperties, ODataIdAwareEntity entity) {
        try {
            // The path is the set or singleton name followed by the key predicate
            // EntityDataModelUtil gives for the entity.
            String answer = endpointCaller.doPutEntity(requestProperties, url(entityPath(entity)),
                    marshaller.marshallEntity(entity), ATOM_ENTRY, ATOM_ENTRY);
            Object updated = unmarshaller.unmarshallEntity(answer, null);
            return updated != null ? updated : entity;
        } catch (ODataClientException e) {
            throw new ODataClientRuntimeException(e.getMessage(), e);
        }
    }

    public void deleteEntity(Map<String, String> requestProperties, ODataIdAwareEntity entity) {
        try {
            // No Accept type is sent and no answer is used; success is the absence of an
            // exception.
            endpointCaller.doDeleteEntity(requestProperties, url(entityPath(entity)));
        } catch (ODataClientException e) {
            throw new ODataClientRuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public Object performAction(Map<String, String> requestProperties, ODataActionClientQuery query) {
        try {
            // The body is sent as JSON, while the answer is still requested and read as Atom.
            String answer = endpointCaller.doPostEntity(requestProperties, url(query.getQuery()),
                    query.getActionRequestBody(), MediaType.JSON, ATOM_ENTRY);
            return unmarshaller.unmarshallEntity(answer, query);
        } catch (ODataClientException e) {
            throw new ODataClientRuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public InputStream getInputStream(Map<String, String> requestProperties, URL url) throws ODataClientException {
        // Not wrapped: the checked exception reaches the caller, who must also close the returned
        // stream.
        return endpointCaller.getInputStream(requestProperties, url);
    }

    @Override
    public void encodeURL(boolean encode) {
        this.encodeURL = encode;
    }

    private static String setName(Object entity) {
        String setName = EntityDataModelUtil.getEntitySetName(entity.getClass());
        if (setName == null) {
            throw new ODataClientRuntimeException("No entity set or singleton for " + entity.getClass().getName());
        }
        return setName;
    }

    private static String entityPath(Object entity) {
        return setName(entity) + EntityDataModelUtil.getKeyPredicate(entity);
    }

    private URL url(String query) {
        // The root URL's text and the query are joined with a slash; only the query is encoded, so
        // the root is never changed by encoding.
        String text = serviceUrl + "/" + (encodeURL ? encode(query) : query);
        try {
            return new URL(text);
        } catch (MalformedURLException e) {
            throw new ODataClientRuntimeException("Invalid URL: " + text, e);
        }
    }

    /**
     * Percent-encodes the characters that may not stand in a URL; reserved characters and escapes stay.
     */
    private static String encode(String query) {
        StringBuilder encoded = new StringBuilder();
        // Works on UTF-8 bytes, so a non-ASCII character becomes one escape per byte: é gives
        // %C3%A9 and a space gives %20.
        for (byte b : query.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xFF);
            // The 0x80 test keeps isLetterOrDigit to ASCII, because it also accepts Latin-1
            // letters such as 0xE9, which here is only one byte of a longer character.
            if (c < 0x80 && (Character.isLetterOrDigit(c) || URL_SAFE.indexOf(c) >= 0)) {
                encoded.append(c);
            } else {
                encoded.append('%').append(String.format("%02X", b & 0xFF));
            }
        }
        return encoded.toString();
    }
}
