package com.jaldeza.web.api.broker.querying.criteria.taxonomy;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * TaxonomyKeywordCriteria abstract class.
 * <p>
 * Should contain all attributes that are shared among the different concrete implementations of the taxonomy keyword
 * criteria.
 */
public abstract class AbstractTaxonomyKeywordCriteria extends Criteria {

    /**
     * Fixed at construction; subclasses can only pass it through these constructors.
     */
    private final boolean includeKeywordBranches;

    protected AbstractTaxonomyKeywordCriteria(String criteriaName, boolean includeKeywordBranches) {
        super(criteriaName);

        this.includeKeywordBranches = includeKeywordBranches;
    }

    protected AbstractTaxonomyKeywordCriteria(String criteriaName, boolean includeKeywordBranches, FieldOperator
            operator) {
        // The operator is stored by Criteria; the other constructor leaves it to that class's
        // default.
        super(criteriaName, operator);

        this.includeKeywordBranches = includeKeywordBranches;
    }

    /**
     * Tells whether to include sub keywords below a certain keyword part of a certain taxonomy (of a certain
     * publication).
     *
     * @return includeKeywordBranches
     */
    public boolean isIncludeKeywordBranches() {
        return includeKeywordBranches;
    }
}
