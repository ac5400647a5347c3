package com.jaldeza.web.api.broker.querying.criteria.operators;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;

/**
 * <p> Used to allow query filtering using a sub query. Note that this is only supported with another query as parameter. eg.
 *     <pre>{@code
 *         InCriteria inCriteria = new InCriteria(DynamicComponentQuery.builder().startWith(blueprintId).containsKeyword(categoryName,
 *         Collections.singletonList(keywordName).build());
 *         }
 *     </pre>
 * </p>
 */
public class InCriteria extends AbstractInCriteria {

    /**
     * Construct a new InCriteria operator, this can be used to create a sub query (in which the nested query might contain other query attributes)
     * @param criteria the nested criteria
     */
    public InCriteria(BrokerCriteria criteria) {
        // The nested criteria is turned into an item id sub query, and items are kept when their
        // id is in its result.
        super(criteria, "IN");
    }
}
