/*
 * Orders results by im.initialPublishDate on the main alias without any join. getSelect is
 * overridden as well.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class ItemInitialPublicationColumnStrategy extends SortColumnStrategy {

    private static final String SORT_FIELD = "im.initialPublishDate";

    public ItemInitialPublicationColumnStrategy(SortParameter sortParameter) {

    }

    @Override
    public String getOrder(String joinId) throws CriteriaException {
        return SORT_FIELD;
    }

    /**
     * Returns the same text that the inherited getSelect would produce through getOrder.
     */
    @Override
    public String getSelect(String joinId) {
        return SORT_FIELD;
    }
}
