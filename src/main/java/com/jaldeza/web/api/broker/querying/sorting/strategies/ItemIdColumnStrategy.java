/*
 * Orders results by im.itemId on the main query's alias. No join or filter is needed, so joinId is
 * ignored and the inherited defaults supply empty fragments.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class ItemIdColumnStrategy extends SortColumnStrategy {

    private static final String ITEM_ID_FIELD = "im.itemId";

    public ItemIdColumnStrategy(SortParameter sortParameter) {
    }

    @Override
    public String getOrder(String joinId) throws CriteriaException{
        return ITEM_ID_FIELD;
    }
}
