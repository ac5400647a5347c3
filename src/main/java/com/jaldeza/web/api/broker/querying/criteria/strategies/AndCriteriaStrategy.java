/*
 * Strategy for AND operator criteria; construction and query assembly come from OperatorStrategy,
 * and this class only supplies each child's signature.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.DecoratedCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class AndCriteriaStrategy extends OperatorStrategy {

    public AndCriteriaStrategy(BrokerCriteria andCriteria, QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(andCriteria, joinNumberGenerator);
    }

    @Override
    protected String getCriteriaSignature(DecoratedCriteria decoratedCriteria) {
        return decoratedCriteria.getCriteriaSignature();
    }
}
