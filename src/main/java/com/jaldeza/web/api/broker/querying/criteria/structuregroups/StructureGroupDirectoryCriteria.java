/*
 * Carries a directory value for matching structure groups, with an optional field operator and an
 * optional child-group flag. Both are handed to the taxonomy keyword criteria base, which keeps
 * the child-group flag as its keyword-branch setting.
 */
package com.jaldeza.web.api.broker.querying.criteria.structuregroups;

import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.AbstractTaxonomyKeywordCriteria;

/**
 * The StructureGroupDirectoryCriteria represents a criteria used to carry the information on structure groups
 * matching a given directory.
 */
public class StructureGroupDirectoryCriteria extends AbstractTaxonomyKeywordCriteria {

    public static final String CRITERIA_NAME = "StructureGroupDirectoryCriteria";

    private final String structureGroupDirectory;

    /**
     * No operator is passed here, so the operator is whatever the base constructor that takes only
     * a name sets, and child structure groups are excluded.
     */
    public StructureGroupDirectoryCriteria(String directory) {
        super(CRITERIA_NAME, false);
        this.structureGroupDirectory = directory;
    }

    public StructureGroupDirectoryCriteria(String directory, FieldOperator operator) {
        super(CRITERIA_NAME, false, operator);
        this.structureGroupDirectory = directory;
    }

    public StructureGroupDirectoryCriteria(String directory, FieldOperator operator,
                                           boolean includeChildStructureGroups) {
        super(CRITERIA_NAME, includeChildStructureGroups, operator);
        this.structureGroupDirectory = directory;
    }

    public String getStructureGroupDirectory() {
        return structureGroupDirectory;
    }

    /**
     * The text shows the directory but not the operator or the child-group flag.
     */
    @Override
    public String toString() {
        return "Criteria: " + CRITERIA_NAME + ", directory: " + getStructureGroupDirectory();
    }

    /**
     * Answers true, declaring LIKE an applicable operator for the directory value.
     */
    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
