/*
 * Filters items on the multimedia URL of their publication: PublicationFieldStrategy supplies the
 * Publication table and its join, this class names the multimediaUrl column, and getFieldValue
 * gives the value to match.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationMultimediaURLCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link PublicationMultimediaURLCriteria}: the multimedia URL of the publication of the item.
 */
public class PublicationMultimediaURLCriteriaStrategy extends PublicationFieldStrategy<PublicationMultimediaURLCriteria> {

    public PublicationMultimediaURLCriteriaStrategy(BrokerCriteria publicationMultimediaURLCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(publicationMultimediaURLCriteria, PublicationMultimediaURLCriteria.class, "multimediaUrl", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's multimedia URL is the value matched against multimediaUrl.
        return criteria.getMultimediaUrl();
    }
}
