/*
 * Restricts items to those with a RelatedKeyword row in a given taxonomy. getFrom adds one alias
 * named by the join id, and getWhere ties that alias to the item alias im on namespace, item and
 * publication, then compares its taxonomyId with a bound parameter using the criteria's operator.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link TaxonomyCriteria}
 *
 */
public class TaxonomyCriteriaStrategy extends ICriteriaStrategy {
    private TaxonomyCriteria criteria;

    /**
     * Checks with instanceof rather than the criteria name, and any other criteria type throws
     * CriteriaException.
     */
    public TaxonomyCriteriaStrategy(final BrokerCriteria taxonomyCriteria, final QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        if (taxonomyCriteria instanceof TaxonomyCriteria) {
            criteria = (TaxonomyCriteria) taxonomyCriteria;
        } else {
            throw new CriteriaException("criteria type is not TaxonomyCriteria");
        }
    }

    @Override
    public String getWhere(final String joinId) throws CriteriaException {
        final String paramId = putParam("taxonomyid", criteria.getTaxonomyId());
        // With join j3 and an operator such as '=', the tail reads "j3.taxonomyId= :<param>".
        return "im.namespaceId=" + joinId + ".namespaceId AND im.itemId=" + joinId + ".itemId AND im.publicationId=" +
                joinId + ".publicationId AND " + joinId + ".taxonomyId" + criteria.getFieldOperatorAsString() + " :" + paramId;
    }

    @Override
    public String getFrom(final String joinId) throws CriteriaException {
        // For join j3 this yields ",RelatedKeyword j3 ", where the leading comma lets it follow
        // earlier FROM entries.
        return ",RelatedKeyword " + joinId + " ";
    }
}
