/*
 * Carries a structure group title to match, with an optional field operator and a child-group
 * flag. The taxonomy keyword criteria base stores that flag as its keyword-branch setting.
 */
package com.jaldeza.web.api.broker.querying.criteria.structuregroups;

import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.AbstractTaxonomyKeywordCriteria;

/**
 * Criteria for specifying structure groups by their title.
 */
public class StructureGroupTitleCriteria extends AbstractTaxonomyKeywordCriteria {

    private final String structureGroupTitle;

    public static final String CRITERIA_NAME = "StructureGroupTitleCriteria";

    /**
     * Passes neither an operator nor the child-group flag, so children are excluded; the two
     * longer constructors add these one at a time.
     */
    public StructureGroupTitleCriteria(String title) {
        super(CRITERIA_NAME, false);

        this.structureGroupTitle = title;
    }

    public StructureGroupTitleCriteria(String title, FieldOperator operator) {
        super(CRITERIA_NAME, false, operator);

        this.structureGroupTitle = title;
    }

    public StructureGroupTitleCriteria(String title, FieldOperator operator, boolean includeChildStructureGroups) {
        super(CRITERIA_NAME, includeChildStructureGroups, operator);

        this.structureGroupTitle = title;
    }

    public String getStructureGroupTitle() {
        return structureGroupTitle;
    }

    /**
     * Answers true, so LIKE counts as applicable to the title.
     */
    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
