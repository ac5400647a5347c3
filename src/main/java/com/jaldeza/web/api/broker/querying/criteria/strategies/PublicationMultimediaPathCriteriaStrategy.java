/*
 * Filters items on the multimedia path of their publication: PublicationFieldStrategy supplies the
 * Publication table and its join, this class names the multimediaPath column, and getFieldValue
 * gives the value to match.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationMultimediaPathCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link PublicationMultimediaPathCriteria}: the multimedia path of the publication of the item.
 */
public class PublicationMultimediaPathCriteriaStrategy extends PublicationFieldStrategy<PublicationMultimediaPathCriteria> {

    public PublicationMultimediaPathCriteriaStrategy(BrokerCriteria publicationMultimediaPathCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(publicationMultimediaPathCriteria, PublicationMultimediaPathCriteria.class, "multimediaPath", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's multimedia path is the value matched against multimediaPath.
        return criteria.getMultimediaPath();
    }
}
