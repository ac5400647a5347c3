/*
 * Filters items on the URL of their publication: PublicationFieldStrategy supplies the Publication
 * table and its join, this class names the publicationUrl column, and getFieldValue gives the
 * value to match.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationURLCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link PublicationURLCriteria}: the URL of the publication of the item.
 */
public class PublicationURLCriteriaStrategy extends PublicationFieldStrategy<PublicationURLCriteria> {

    public PublicationURLCriteriaStrategy(BrokerCriteria publicationURLCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(publicationURLCriteria, PublicationURLCriteria.class, "publicationUrl", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's URL is the value matched against publicationUrl.
        return criteria.getPublicationURL();
    }
}
