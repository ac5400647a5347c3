/*
 * Provides the parameter store and empty select and order parts. Subclasses supply FROM and WHERE
 * and call putParam while building WHERE, so parameters exist only after getWhere has run.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.generators.BrokerGeneratorStrategy;
import com.telmerex.broker.querying.criteria.CriteriaException;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the criteria strategies: keeps the query parameters a strategy puts, each under a name
 * made unique by the query number generator.
 */
public abstract class ICriteriaStrategy implements BrokerGeneratorStrategy {

    private final QueryNumberGenerator joinNumberGenerator;

    /**
     * Grows with every putParam and is never cleared; getParams returns this same map, whatever
     * the join id.
     */
    private final Map<String, Object> params = new HashMap<>();

    protected ICriteriaStrategy(QueryNumberGenerator joinNumberGenerator) {
        this.joinNumberGenerator = joinNumberGenerator;
    }

    /**
     * Stores a parameter value.
     *
     * @param name  the base name of the parameter
     * @param value the value
     * @return the unique parameter name, to be put after ':' in the query
     */
    protected String putParam(String name, Object value) {
        // Base "url" with number 7 becomes "url7"; names stay distinct only while every strategy
        // of a query shares one generator.
        String paramId = name + joinNumberGenerator.getUniqueQueryNumber();
        params.put(paramId, value);
        return paramId;
    }

    @Override
    public String getSelect(String joinId) throws CriteriaException {
        return "";
    }

    @Override
    public String getOrder(String joinId) throws CriteriaException {
        return "";
    }

    @Override
    public Map<String, Object> getParams(String joinId) throws CriteriaException {
        return params;
    }
}
