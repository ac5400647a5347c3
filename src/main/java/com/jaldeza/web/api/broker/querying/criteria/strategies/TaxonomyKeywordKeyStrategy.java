/*
 * Plugs a keyword-key criteria into the shared keyword-field query strategy. The constructor keeps
 * the criteria only when its name marks it as a key criteria. Each override then feeds the parent
 * one piece of the query: the queried field "key", the criteria's key value and operator text, its
 * branch flag, its publication id and its taxonomy id.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordKeyCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Keyword key criteria strategy.
 */

public class TaxonomyKeywordKeyStrategy extends TaxonomyKeywordFieldStrategy {

    private final TaxonomyKeywordKeyCriteria criteria;

    public TaxonomyKeywordKeyStrategy(BrokerCriteria keywordKeyCriteria, QueryNumberGenerator
            joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);

        // The check uses the same literal as TaxonomyKeywordKeyCriteria.CRITERIA_NAME, so the two
        // must stay identical or every construction ends in CriteriaException.
        if (keywordKeyCriteria.getCriteriaName().equals("TaxonomyKeywordKeyCriteria")) {
            this.criteria = (TaxonomyKeywordKeyCriteria) keywordKeyCriteria;
        } else {
            throw new CriteriaException("criteria type is not TaxonomyKeywordKeyCriteria");
        }
    }

    @Override
    protected String getQueriedField() {
        return "key";
    }

    @Override
    protected String getFieldValue() {
        return criteria.getKeywordKey();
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
