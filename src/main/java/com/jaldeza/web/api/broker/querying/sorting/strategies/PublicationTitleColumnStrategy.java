/*
 * Sorts results by the title of the item's publication. getFrom adds a Publication entity under
 * the joinId alias, and getWhere matches its id to im.publicationId.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class PublicationTitleColumnStrategy extends SortColumnStrategy {

    public PublicationTitleColumnStrategy(SortParameter sortParameter) {

    }

    @Override
    public String getFrom(String joinId) {
        // The leading comma appends Publication to the from list. With joinId "p", getWhere yields
        // "im.publicationId=p.id" and getOrder yields "p.title".
        return ",Publication as " + joinId;
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        return "im.publicationId=" + joinId + ".id";
    }

    @Override
    public String getOrder(String joinId) throws CriteriaException {
        return joinId + ".title";
    }
}
