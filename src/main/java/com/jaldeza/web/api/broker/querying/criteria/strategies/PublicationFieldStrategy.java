/*
 * Shared base for fields read from the Publication table. Subclasses give only their criteria type
 * and column, the table is fixed here, and getJoin ties the alias's id to the item's publicationId
 * in place of the base join.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Base strategy for the publication criteria, such as {@link PublicationKeyCriteriaStrategy}: a
 * field of the publication of the item.
 *
 * @param <T> the criteria type
 */
abstract class PublicationFieldStrategy<T extends Criteria> extends FieldCriteriaStrategy<T> {

    protected PublicationFieldStrategy(BrokerCriteria publicationCriteria, Class<T> criteriaType, String field,
                                       QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(publicationCriteria, criteriaType, "Publication", field, joinNumberGenerator);
    }

    @Override
    protected String getJoin(String joinId) {
        // The trailing AND leaves room for the field condition that follows.
        return "im.publicationId=" + joinId + ".id AND ";
    }
}
