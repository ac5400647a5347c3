/*
 * Uses OperatorStrategy's combining logic as it stands, taking each child's own DecoratedCriteria
 * signature unchanged, so a child shares a join with any earlier sibling whose signature is equal.
 * The operator word placed between clauses comes from the criteria's name.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.DecoratedCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class OrCriteriaStrategy extends OperatorStrategy {

    public OrCriteriaStrategy(BrokerCriteria orCriteria, QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(orCriteria, joinNumberGenerator);
    }

    @Override
    protected String getCriteriaSignature(DecoratedCriteria decoratedCriteria) {
        return decoratedCriteria.getCriteriaSignature();
    }
}
