/*
 * Orders results by im.creationDate. No join, filter or parameter is needed, so only getOrder is
 * overridden, and joinId is ignored.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class ItemCreationDateColumnStrategy extends SortColumnStrategy {

    private static final String SORT_FIELD = "im.creationDate";

    public ItemCreationDateColumnStrategy(SortParameter sortParameter) {

    }

    @Override
    public String getOrder(String joinId) throws CriteriaException {
        return SORT_FIELD;
    }
}
