package com.jaldeza.web.api.broker.querying.criteria.operators;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;

/**
 * <p> Used to allow query filtering using a sub query. Note that this is only supported with another query as parameter. eg.
 *     <pre>{@code
 *         NotInCriteria notInCriteria = new NotInCriteria(DynamicComponentQuery.builder().startWith(blueprintId).containsKeyword(categoryName,
 *         Collections.singletonList(keywordName).build());
 *         }
 *     </pre>
 * </p>
 */
public class NotInCriteria extends AbstractInCriteria {

    /**
     * Construct a new NotInCriteria operator, this can be used to create a sub query (in which the nested query might contain other query attributes)
     * @param criteria the nested criteria
     */
    public NotInCriteria(BrokerCriteria criteria) {
        // Uses the same item id sub query as InCriteria, but keeps items whose id is not in its
        // result.
        super(criteria, "NOTIN");
    }
}
