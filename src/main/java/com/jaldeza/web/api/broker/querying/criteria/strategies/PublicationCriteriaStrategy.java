/*
 * Filters items by publication by binding PublicationCriteria to the publicationId field with no
 * table name; getFieldValue supplies the id for the inherited FieldCriteriaStrategy logic.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PublicationCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link PublicationCriteria}: the publication of the item.
 */
public class PublicationCriteriaStrategy extends FieldCriteriaStrategy<PublicationCriteria> {

    public PublicationCriteriaStrategy(BrokerCriteria publicationCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(publicationCriteria, PublicationCriteria.class, null, "publicationId", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's publication id is the value matched against publicationId.
        return criteria.getPublicationId();
    }
}
