/*
 * Serves as the base for the sort strategies. Its defaults add no from fragment, no where
 * condition and no parameters, so a subclass overrides only what its column needs, and getOrder is
 * left for each subclass to supply.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.generators.BrokerGeneratorStrategy;
import com.telmerex.broker.querying.criteria.CriteriaException;

import java.util.Collections;
import java.util.Map;

public abstract class SortColumnStrategy implements BrokerGeneratorStrategy {

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        return "";
    }

    @Override
    public Map<String, Object> getParams(String joinId) throws CriteriaException {
        return Collections.emptyMap();
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        return "";
    }

    /**
     * The selected expression defaults to the order expression. For example, PageURLColumnStrategy
     * with joinId "p" gives "p.url" for both select and order.
     */
    @Override
    public String getSelect(String joinId) throws CriteriaException {
        return getOrder(joinId);
    }
}
