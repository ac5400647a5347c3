/*
 * Sorts page results by URL. A PageMeta entity is added under the joinId alias and matched to im
 * by item and publication ids.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class PageURLColumnStrategy extends SortColumnStrategy {

    public PageURLColumnStrategy(SortParameter sortParameter) {

    }

    @Override
    public String getFrom(String joinId) {
        // The leading comma appends PageMeta to the from list, and getWhere supplies the condition
        // that pairs each row with its item.
        return ",PageMeta as " + joinId;
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        return "im.itemId=" + joinId + ".itemId and im.publicationId=" + joinId + ".publicationId";
    }

    @Override
    public String getOrder(String joinId) throws CriteriaException {
        return joinId + ".url";
    }
}
