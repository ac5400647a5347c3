package com.jaldeza.odata.api.processor.query;

/**
 * A step of a query, run by a {@link com.jaldeza.odata.api.processor.query.strategy.QueryOperationStrategy}.
 */
public interface QueryOperation {
}
