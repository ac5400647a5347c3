/*
 * Range strategy for custom metadata date criteria; all query building is inherited from
 * MetadataRangeStrategy.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaDateRangeCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link CustomMetaDateRangeCriteria}.
 */
public class CustomMetaDateRangeCriteriaStrategy extends MetadataRangeStrategy {

    /**
     * Forwards the criteria and the shared join number generator, and names the criteria class
     * this strategy serves.
     */
    public CustomMetaDateRangeCriteriaStrategy(BrokerCriteria customMetaDateRangeCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(customMetaDateRangeCriteria, CustomMetaDateRangeCriteria.class, joinNumberGenerator);
    }
}
