/*
 * Orders results by im.lastPublishDate. The field is on the main alias, so joinId is ignored and
 * no join is added.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;

public class ItemLastPublishedColumnStrategy extends SortColumnStrategy {

    private static final String SORT_FIELD = "im.lastPublishDate";

    public ItemLastPublishedColumnStrategy(SortParameter sortParameter) {

    }

    @Override
    public String getOrder(String joinId) {
        return SORT_FIELD;
    }
}
