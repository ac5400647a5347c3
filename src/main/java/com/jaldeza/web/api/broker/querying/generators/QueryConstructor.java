package com.jaldeza.web.api.broker.querying.generators;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the query in four separate buffers so callers can add select, from, where and order
 * parts in any order; assembleQuery joins them in the correct order.
 */
public class QueryConstructor
        implements BrokerQueryConstructor {
    /**
     * Stored the select of the entry query via {@link #addSelectStatement}
     *
     * @see BrokerQueryConstructor#addSelectStatement
     */
    private final StringBuffer selectQuery = new StringBuffer();

    /**
     * Stored the from of the entry query via {@link #addFromStatement}
     *
     * @see BrokerQueryConstructor#addFromStatement
     */
    private final StringBuffer fromQuery = new StringBuffer();

    /**
     * Stored the where of the entry query via {@link #addWhereStatement}
     *
     * @see BrokerQueryConstructor#addWhereStatement
     */
    private final StringBuffer whereQuery = new StringBuffer();

    /**
     * Stored the order of the entry query via {@link #addOrderStatement}
     *
     * @see BrokerQueryConstructor#addOrderStatement
     */
    private final StringBuffer orderQuery = new StringBuffer();

    /**
     * Map of added parameters.
     */
    private final Map<String, Object> queryParams = new HashMap<>();

    /**
     * @see com.jaldeza.web.api.broker.querying.generators.BrokerQueryConstructor#addSelectStatement(java.lang.String)
     */
    @Override
    public void addSelectStatement(String selectStatement) {
        selectQuery.append(selectStatement);
    }

    /**
     * @see com.jaldeza.web.api.broker.querying.generators.BrokerQueryConstructor#addFromStatement(java.lang.String)
     */
    @Override
    public void addFromStatement(String fromStatement) {
        fromQuery.append(fromStatement);
    }

    /**
     * @see com.jaldeza.web.api.broker.querying.generators.BrokerQueryConstructor#addWhereStatement(java.lang.String)
     */
    @Override
    public void addWhereStatement(String whereStatement) {
        whereQuery.append(whereStatement);
    }

    /**
     * @see com.jaldeza.web.api.broker.querying.generators.BrokerQueryConstructor#addOrderStatement(java.lang.String)
     */
    @Override
    public void addOrderStatement(String orderStatement) {
        orderQuery.append(orderStatement);
    }

    /**
     * @see com.jaldeza.web.api.broker.querying.generators.BrokerQueryConstructor#addQueryParameters(java.util.Map)
     */
    @Override
    public void addQueryParameters(Map<String, Object> queryparameters) {
        // Parameters go into one map, so a later entry with the same name replaces the earlier
        // one.
        queryParams.putAll(queryparameters);
    }

    /**
     * @see com.jaldeza.web.api.broker.querying.generators.BrokerQueryConstructor#getQueryParameters()
     */
    @Override
    public Map<String, Object> getQueryParameters() {
        // This returns the live map, not a copy, so changes made by the caller affect this
        // constructor.
        return queryParams;
    }

    /**
     * @see BrokerQueryConstructor#assembleQuery()
     */
    @Override
    public String assembleQuery() {
        // Each part is separated by a single space; an empty part still adds its space, so the
        // result can contain runs of spaces.
        return String.valueOf(selectQuery) + " " + fromQuery + " " + whereQuery + " " + orderQuery;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(assembleQuery());
        for (Map.Entry<String, Object> queryParam : queryParams.entrySet()) {
            stringBuilder.append(" [").append(queryParam.getKey()).append(':');
            // A null parameter value throws NullPointerException here.
            stringBuilder.append(queryParam.getValue().toString()).append(']');
        }
        return stringBuilder.toString();
    }
}
