/*
 * Orders results by im.publicationId. The field is on the main alias, so joinId is ignored and no
 * join is added.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;

public class ItemPublicationColumnStrategy extends SortColumnStrategy {

    private static final String SORT_FIELD = "im.publicationId";

    public ItemPublicationColumnStrategy(SortParameter sortParameter) {

    }

    @Override
    public String getOrder(String joinId) {
        return SORT_FIELD;
    }
}
