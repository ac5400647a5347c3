/*
 * Filters out items found by a sub query. It reuses InCriteriaStrategy unchanged and passes the
 * operator text " NOT IN " in place of its own, so all query building stays in that class.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link com.jaldeza.web.api.broker.querying.criteria.operators.NotInCriteria}:
 * items whose id is not in the result of the criteria's sub query.
 */
public class NotInCriteriaStrategy extends InCriteriaStrategy {

    public NotInCriteriaStrategy(BrokerCriteria notInCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(notInCriteria, " NOT IN ", joinNumberGenerator);
    }
}
