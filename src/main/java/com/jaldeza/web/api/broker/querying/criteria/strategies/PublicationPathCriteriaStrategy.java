/*
 * Filters items on the path of their publication: PublicationFieldStrategy supplies the
 * Publication table and its join, this class names the publicationPath column, and getFieldValue
 * gives the value to match.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationPathCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link PublicationPathCriteria}: the path of the publication of the item.
 */
public class PublicationPathCriteriaStrategy extends PublicationFieldStrategy<PublicationPathCriteria> {

    public PublicationPathCriteriaStrategy(BrokerCriteria publicationPathCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(publicationPathCriteria, PublicationPathCriteria.class, "publicationPath", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's path is the value matched against publicationPath.
        return criteria.getPublicationPath();
    }
}
