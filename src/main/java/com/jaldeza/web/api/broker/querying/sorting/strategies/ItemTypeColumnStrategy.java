/*
 * Orders results by im.itemType on the main query alias. No join, filter or parameter is needed,
 * so only getOrder is overridden and joinId goes unused.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class ItemTypeColumnStrategy extends SortColumnStrategy {

    private static final String SORT_FIELD = "im.itemType";

    public ItemTypeColumnStrategy(SortParameter sortParameter) {

    }

    @Override
    public String getOrder(String joinId) throws CriteriaException {
        return SORT_FIELD;
    }
}
