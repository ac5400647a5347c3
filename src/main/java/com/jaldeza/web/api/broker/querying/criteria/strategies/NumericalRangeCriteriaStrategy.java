/*
 * Applies the range logic of MetadataRangeStrategy to NumericalRangeCriteria. Its only role is to
 * name that class, which the base constructor checks, so any other criteria type makes
 * construction throw CriteriaException.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.NumericalRangeCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link NumericalRangeCriteria}.
 */
public class NumericalRangeCriteriaStrategy extends MetadataRangeStrategy {

    public NumericalRangeCriteriaStrategy(BrokerCriteria numericalRangeCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(numericalRangeCriteria, NumericalRangeCriteria.class, joinNumberGenerator);
    }
}
