/*
 * Wraps the data a QueryOperationStrategy returns; the payload is untyped, so callers cast getData
 * to the type they expect.
 */
package com.jaldeza.odata.api.processor.query;

/**
 * Result of a query: a list of entities.
 */
public class QueryResult {

    private final Object data;

    public QueryResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
