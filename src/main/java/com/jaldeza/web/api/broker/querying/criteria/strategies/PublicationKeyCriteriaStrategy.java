/*
 * Filters items on the key of their publication: PublicationFieldStrategy supplies the Publication
 * table and its join, this class names the key column, and getFieldValue gives the value to match.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationKeyCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link PublicationKeyCriteria}: the key of the publication of the item.
 */
public class PublicationKeyCriteriaStrategy extends PublicationFieldStrategy<PublicationKeyCriteria> {

    public PublicationKeyCriteriaStrategy(BrokerCriteria publicationKeyCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(publicationKeyCriteria, PublicationKeyCriteria.class, "key", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's publication key is the value matched against the key column.
        return criteria.getPublicationKey();
    }
}
