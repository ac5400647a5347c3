/*
 * Orders results by im.owningPublication, a field on the main alias. joinId is ignored and no
 * join, filter or parameter is added.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;

public class ItemOwningPublicationColumnStrategy extends SortColumnStrategy {

    private static final String SORT_FIELD = "im.owningPublication";

    public ItemOwningPublicationColumnStrategy(SortParameter sortParameter) {

    }

    @Override
    public String getOrder(String joinId) {
        return SORT_FIELD;
    }
}
