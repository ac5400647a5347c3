/*
 * Carries a structure group URI and a flag for including child structure groups. It reuses the
 * taxonomy keyword criteria base, so that flag is stored as the base's keyword-branch setting.
 */
package com.jaldeza.web.api.broker.querying.criteria.structuregroups;

import com.jaldeza.web.api.broker.querying.criteria.taxonomy.AbstractTaxonomyKeywordCriteria;

/**
 * Criteria for specifying a structure group by its URI.
 */
public class StructureGroupCriteria extends AbstractTaxonomyKeywordCriteria {

    public static final String CRITERIA_NAME = "StructureGroupCriteria";

    private final String structureGroupURI;

    /**
     * This constructor excludes child structure groups, and the URI is kept as the given string
     * without parsing.
     */
    public StructureGroupCriteria(String structureGroupURI) {
        super(CRITERIA_NAME, false);
        this.structureGroupURI = structureGroupURI;
    }

    public StructureGroupCriteria(String structureGroupURI, boolean includeChildStructureGroups) {
        super(CRITERIA_NAME, includeChildStructureGroups);
        this.structureGroupURI = structureGroupURI;
    }

    @Override
    public String toString() {
        return "Criteria: " + CRITERIA_NAME + ", structureGroupURI: " + getStructureGroupURI();
    }

    public String getStructureGroupURI() {
        return structureGroupURI;
    }

}
