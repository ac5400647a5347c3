package com.jaldeza.odata.api.processor.datasource.factory;

import com.jaldeza.odata.api.parser.TargetType;
import com.jaldeza.odata.api.processor.datasource.DataSource;
import com.jaldeza.odata.api.processor.query.QueryOperation;
import com.jaldeza.odata.api.processor.query.strategy.QueryOperationStrategy;
import com.jaldeza.odata.api.service.ODataRequestContext;

/**
 * Hands out the data source and query strategies of a service; operations reach the data through it.
 */
public interface DataSourceFactory {

    /**
     * The strategy that runs the query operation on the target type, or null when there is none.
     */
    QueryOperationStrategy getStrategy(ODataRequestContext requestContext, QueryOperation operation,
            TargetType targetType);

    /**
     * The data source holding entities of the qualified entity type.
     */
    DataSource getDataSource(ODataRequestContext requestContext, String entityType);
}
