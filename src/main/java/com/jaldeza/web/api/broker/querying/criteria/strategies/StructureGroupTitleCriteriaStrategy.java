/*
 * Produces the query fragments that limit broker results to items related to a structure group
 * matched on its title. getFrom declares the aliases, and getWhere joins them to the item alias
 * "im" and compares SG.title with the bound title using the criteria's operator. Both follow
 * isIncludeKeywordBranches, and getWhere builds its alias names from the same prefix that getFrom
 * takes as joinId, so both must be called with that one prefix.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.structuregroups.StructureGroupTitleCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy implementation for {@link StructureGroupTitleCriteria}
 *
 */
public class StructureGroupTitleCriteriaStrategy extends ICriteriaStrategy {

    /**
     * Assigned once by the constructor; getFrom and getWhere both read its branch flag, so their
     * aliases always match.
     */
    private StructureGroupTitleCriteria criteria;

    /**
     * The criteria name must be exactly "StructureGroupTitleCriteria"; any other name throws a
     * CriteriaException.
     */
    public StructureGroupTitleCriteriaStrategy(final BrokerCriteria structureGroupTitleCriteria, final QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        if ( structureGroupTitleCriteria.getCriteriaName().equals("StructureGroupTitleCriteria") ) {
            criteria = (StructureGroupTitleCriteria) structureGroupTitleCriteria;
        } else {
            throw new CriteriaException("criteria type is not StructureGroupTitleCriteria");
        }

    }

    /**
     * The text opens with a comma to follow earlier FROM entries; for example, joinId "k2" without
     * branches gives ",RelatedKeyword as k2,StructureGroup as k2SG ".
     */
    @Override
    public String getFrom(final String joinId) throws CriteriaException {
        final StringBuilder joinBuilder = new StringBuilder("");
        if (criteria.isIncludeKeywordBranches()) {
            joinBuilder.append(",StructureGroup as ").append(joinId).append("SG");
            joinBuilder.append(",TaxonomyItem as ").append(joinId).append("SG1");
            joinBuilder.append(",RelatedKeyword as ").append(joinId).append(" ");
        } else {
            joinBuilder.append(",RelatedKeyword as ").append(joinId);
            joinBuilder.append(",StructureGroup as ").append(joinId).append("SG ");
        }
        return joinBuilder.toString();
    }

    /**
     * Each call registers one more "title" parameter through putParam, so calling it twice binds
     * the title twice under different ids.
     */
    @Override
    public String getWhere(final String joinString) {
        final StringBuilder criteriaBuilder = new StringBuilder("");
        // The title is bound as a parameter; only the operator text returned by the criteria is
        // placed directly into the query string.
        final String titleParam = putParam("title", criteria.getStructureGroupTitle());
        if (criteria.isIncludeKeywordBranches()) {
            // The item is joined to its RelatedKeyword row by item and publication, that row's
            // keyword must be SG1, and SG and SG1 must share publication and taxonomy.
            criteriaBuilder.append("im.itemId=").append(joinString).append(".itemId AND ");
            criteriaBuilder.append("im.publicationId=").append(joinString).append(".publicationId AND ");
            criteriaBuilder.append(joinString).append(".keywordId=").append(joinString).append("SG1.id AND ");
            criteriaBuilder.append(joinString).append(".publicationId=").append(joinString).append("SG1.publicationId AND ");
            criteriaBuilder.append(joinString).append("SG.publicationId=").append(joinString).append("SG1.publicationId AND ");
            criteriaBuilder.append(joinString).append("SG.taxonomyId=").append(joinString).append("SG1.taxonomyId");
            // SG1 is accepted when its left/right range sits inside SG's, meaning it is SG itself
            // or any node beneath it.
            criteriaBuilder.append(" AND (").append(joinString).append("SG1.left>=");
            criteriaBuilder.append(joinString).append("SG.left AND ").append(joinString);
            criteriaBuilder.append("SG1.right<=").append(joinString).append("SG.right) AND ");
            // The title is tested on SG, so an item related to any node under a matching group is
            // returned, not only one related to the group itself.
            criteriaBuilder.append(joinString).append("SG.title").append(criteria.getFieldOperatorAsString()).append(":").append(titleParam);
        } else {
            // Without branches the keyword is joined straight to SG, so only items related to the
            // matching group itself are returned.
            criteriaBuilder.append("im.itemId=").append(joinString).append(".itemId AND ");
            criteriaBuilder.append("im.publicationId=").append(joinString).append(".publicationId AND ");
            criteriaBuilder.append(joinString).append(".keywordId=").append(joinString).append("SG.id AND ");
            criteriaBuilder.append(joinString).append(".publicationId=").append(joinString).append("SG.publicationId AND ");
            criteriaBuilder.append(joinString).append("SG.title").append(criteria.getFieldOperatorAsString()).append(":").append(titleParam);
        }
        return criteriaBuilder.toString();
    }

}
