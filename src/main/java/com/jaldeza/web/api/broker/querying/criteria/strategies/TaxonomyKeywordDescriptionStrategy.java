/*
 * Supplies description-specific values to the shared taxonomy keyword field query. This lets items
 * be matched by a keyword's description, or, when branches are included, by the description of a
 * keyword above theirs. Each hook only reads the stored criteria, and all query building happens
 * in the parent.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordDescriptionCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link TaxonomyKeywordDescriptionCriteria}
 *
 */
public class TaxonomyKeywordDescriptionStrategy extends TaxonomyKeywordFieldStrategy {
    private TaxonomyKeywordDescriptionCriteria criteria;

    /**
     * Accepts only criteria whose getCriteriaName is "TaxonomyKeywordDescriptionCriteria" and
     * throws CriteriaException for any other.
     */
    public TaxonomyKeywordDescriptionStrategy(final BrokerCriteria keywordDescriptionCriteria, final QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        if (keywordDescriptionCriteria.getCriteriaName().equals("TaxonomyKeywordDescriptionCriteria")) {
            criteria = (TaxonomyKeywordDescriptionCriteria) keywordDescriptionCriteria;
        } else {
            throw new CriteriaException("criteria type is not KeywordDescriptionCriteria");
        }
    }

    @Override
    protected String getQueriedField() {
        // The parent uses this both as the TaxonomyItem column it compares and as the key of the
        // bound parameter.
        return "description";
    }

    @Override
    protected String getFieldValue() {
        return criteria.getKeywordDescription();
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
