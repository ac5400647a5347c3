/*
 * Unmarshals OData V2 Atom responses by first running the inherited entity unmarshalling with a
 * V2-specific Atom parser. Only when that yields null does it read the whole response body as a
 * single String or Integer value, chosen by the query's entity type.
 */
package com.jaldeza.web.content.client.marshall;

import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.odata.client.api.exception.ODataClientException;
import com.jaldeza.odata.client.marshall.AtomEntityUnmarshaller;
import com.jaldeza.odata.parser.ODataParserImpl;
import com.telmerex.util.StringUtils;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * ContentV2EntityUnmarshaller extend the existing AtomEntityUnmarshaller to add unmarshalling of primitive data.
 */
public class ContentV2AtomEntityUnmarshaller extends AtomEntityUnmarshaller {

    /**
     * Wrapper types accepted by the fallback; membership is tested against the query's entity
     * type.
     */
    private static final Set<Class> PRIMITIVE_CLASSES = Stream.of(String.class, Integer.class, Long.class, Boolean.class, Double.class, Float.class).collect(Collectors.toSet());

    public ContentV2AtomEntityUnmarshaller(Iterable<Class<?>> edmEntityClasses, String serviceBaseUrl) {
        super(edmEntityClasses, serviceBaseUrl);
    }

    @Override
    protected ContentV2AtomParser getODataAtomParser(ODataRequestContext requestContext) {
        return new ContentV2AtomParser(requestContext, new ODataParserImpl());
    }

    @Override
    public Object unmarshallEntity(String odataServiceResponse, ODataClientQuery query) throws ODataClientException {
        // The inherited path always runs first, and the fallback is reached only on a null entity,
        // so an exception from the parent propagates without trying it.
        Object entity = super.unmarshallEntity(odataServiceResponse, query);

        return (entity != null) ? entity : unmarshallProperty(odataServiceResponse, query);
    }

    private Object unmarshallProperty(String odataServiceResponse, ODataClientQuery query) throws ODataClientException {
        String response = StringUtils.normalizeString(odataServiceResponse);

        // Answers null rather than failing when the type is not listed or the normalized response
        // is empty.
        if (!PRIMITIVE_CLASSES.contains(query.getEntityType()) || StringUtils.isEmpty(response)) {
            return null;
        }

        Class<?> entityType = query.getEntityType();

        if (entityType == String.class) {
            return response;
        } else if (entityType == Integer.class) {
            return parseInt(response);
        }

        // Long, Boolean, Double and Float pass the membership check above but have no branch here,
        // so they reach this exception.
        throw new ODataClientException("Unsupported primitive type.");
    }

    /**
     * For an Integer query with body 42 this returns 42; a body like 4.2 raises
     * NumberFormatException, rewrapped with its cause kept.
     */
    private Integer parseInt(String response) throws ODataClientException {
        try {
            return Integer.parseInt(response);
        } catch (NumberFormatException e) {
            throw new ODataClientException("Unable to parse int value from response.", e);
        }
    }
}
