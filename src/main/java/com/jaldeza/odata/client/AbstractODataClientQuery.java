/*
 * Base of the client queries: subclasses supply the query text, and that text doubles as the cache
 * key. The entity type and streaming flag are fixed at construction. The static call helper builds
 * the parenthesised call text that function queries put in their URL part.
 */
package com.jaldeza.odata.client;

import com.jaldeza.odata.client.api.ODataClientQuery;

import java.util.Map;
import java.util.stream.Collectors;

/**
 * Common part of the client queries: the result type, streaming, and the query text as cache key.
 */
public abstract class AbstractODataClientQuery implements ODataClientQuery {

    private static final long serialVersionUID = 1L;

    private final Class<?> entityType;
    private final boolean streamingSupport;

    protected AbstractODataClientQuery(Class<?> entityType, boolean streamingSupport) {
        this.entityType = entityType;
        this.streamingSupport = streamingSupport;
    }

    @Override
    public Class<?> getEntityType() {
        return entityType;
    }

    @Override
    public boolean isStreamingSupport() {
        return streamingSupport;
    }

    @Override
    public String getCacheKey() {
        return getQuery();
    }

    /**
     * {@code Name(P1=v1,P2=v2)} with the values as given (null as {@code null}).
     */
    protected static String call(String name, Map<String, String> parameters) {
        // Entries are joined in the map's iteration order with no quoting or escaping, so an empty
        // map gives Name() and {Top=3, Skip=0} gives Name(Top=3,Skip=0).
        return name + parameters.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining(",", "(", ")"));
    }
}
