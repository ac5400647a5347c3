/*
 * Sorts results by the schema id of a ComponentMeta row tied to the main query's item alias im.
 * One caller-supplied joinId names that row in each fragment.
 */
package com.jaldeza.web.api.broker.querying.sorting.strategies;

import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class ComponentSchemaColumnStrategy extends SortColumnStrategy {

    public ComponentSchemaColumnStrategy(SortParameter sortParameter) {

    }

    @Override
    public String getFrom(String joinId) {
        // The leading comma adds ComponentMeta as another entity in the existing from list, so the
        // link to im is made by getWhere rather than by a join clause.
        return ",ComponentMeta as " + joinId;
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        return "im.itemId=" + joinId + ".itemId and im.publicationId=" + joinId + ".publicationId";
    }

    @Override
    public String getOrder(String joinId) throws CriteriaException {
        return joinId + ".schemaId";
    }
}
