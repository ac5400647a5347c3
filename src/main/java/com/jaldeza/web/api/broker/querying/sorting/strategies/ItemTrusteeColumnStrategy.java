/*
 * Orders results by im.trustee. The field is on the main alias, so joinId is ignored and no join
 * is added.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;

public class ItemTrusteeColumnStrategy extends SortColumnStrategy {

    private static final String SORT_FIELD = "im.trustee";

    public ItemTrusteeColumnStrategy(SortParameter sortParameter) {

    }

    @Override
    public String getOrder(String joinId) {
        return SORT_FIELD;
    }
}
