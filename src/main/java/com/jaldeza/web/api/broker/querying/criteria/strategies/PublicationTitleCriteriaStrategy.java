/*
 * Filters items on the title of their publication: PublicationFieldStrategy supplies the
 * Publication table and its join, this class names the publicationTitle column, and getFieldValue
 * gives the value to match.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationTitleCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link PublicationTitleCriteria}: the title of the publication of the item.
 */
public class PublicationTitleCriteriaStrategy extends PublicationFieldStrategy<PublicationTitleCriteria> {

    public PublicationTitleCriteriaStrategy(BrokerCriteria publicationTitleCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(publicationTitleCriteria, PublicationTitleCriteria.class, "publicationTitle", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's title is the value matched against publicationTitle.
        return criteria.getPublicationTitle();
    }
}
