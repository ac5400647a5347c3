/*
 * Plugs a keyword-name criteria into the shared keyword-field query strategy. The constructor
 * accepts a criteria only when its name marks it as a name criteria. Each override then hands the
 * parent one piece of the query: the queried field "name", the keyword name and operator text, the
 * branch flag, and the publication and taxonomy ids.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordNameCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Keyword name criteria strategy.
 */

public class TaxonomyKeywordNameStrategy extends TaxonomyKeywordFieldStrategy {

    private final TaxonomyKeywordNameCriteria criteria;

    public TaxonomyKeywordNameStrategy(BrokerCriteria keywordNameCriteria, QueryNumberGenerator
            joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);

        // The check compares against the same literal as
        // TaxonomyKeywordNameCriteria.CRITERIA_NAME, so renaming either one makes every
        // construction throw CriteriaException.
        if (keywordNameCriteria.getCriteriaName().equals("TaxonomyKeywordNameCriteria")) {
            this.criteria = (TaxonomyKeywordNameCriteria) keywordNameCriteria;
        } else {
            throw new CriteriaException("criteria type is not TaxonomyKeywordNameCriteria");
        }
    }

    @Override
    protected String getQueriedField() {
        return "name";
    }

    @Override
    protected String getFieldValue() {
        return criteria.getKeywordName();
    }

    @Override
    protected String getFieldOperatorAsString() {
        return criteria.getFieldOperatorAsString();
    }

    @Override
    protected boolean isIncludeKeywordBranches() {
        return criteria.isIncludeKeywordBranches();
    }

    @Override
    protected int getPublicationId() {
        return criteria.getPublicationId();
    }

    @Override
    protected int getTaxonomyId() {
        return criteria.getTaxonomyId();
    }
}
