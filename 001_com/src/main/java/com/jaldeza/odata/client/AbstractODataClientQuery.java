package com.jaldeza.odata.client;

import com.jaldeza.odata.client.api.ODataClientQuery;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Common part of the client queries: the result type, streaming, and the query text as cache key and identity.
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
        return name + parameters.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining(",", "(", ")"));
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && getCacheKey().equals(((ODataClientQuery) o).getCacheKey())
                && Objects.equals(entityType, ((ODataClientQuery) o).getEntityType());
    }

    @Override
    public int hashCode() {
        return getCacheKey().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getQuery() + "]";
    }
}
