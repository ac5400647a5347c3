/*
 * Range strategy for custom metadata string criteria; all query building is inherited from
 * MetadataRangeStrategy.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaStringRangeCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link CustomMetaStringRangeCriteria}.
 */
public class CustomMetaStringRangeCriteriaStrategy extends MetadataRangeStrategy {

    /**
     * Forwards the criteria and the shared join number generator, and names the criteria class
     * this strategy serves.
     */
    public CustomMetaStringRangeCriteriaStrategy(BrokerCriteria customMetaStringRangeCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(customMetaStringRangeCriteria, CustomMetaStringRangeCriteria.class, joinNumberGenerator);
    }
}
