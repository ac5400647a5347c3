/*
 * Builds the FROM and WHERE fragments that limit a broker query to items related to a structure
 * group picked by its directory value. getFrom declares the aliases and getWhere joins them to the
 * item alias "im", which neither fragment declares, so the enclosing query must supply it. Both
 * methods branch on isIncludeKeywordBranches, and every alias in the WHERE text is the joinString
 * plus "", "SG" or "SG1", so getWhere must get the same prefix that getFrom got as joinId.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.structuregroups.StructureGroupDirectoryCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link StructureGroupDirectoryCriteria}
 *
 */
public class StructureGroupDirectoryCriteriaStrategy extends ICriteriaStrategy {

    /**
     * Set only in the constructor and read by both getFrom and getWhere, so the two fragments
     * always agree on the branch flag.
     */
    private StructureGroupDirectoryCriteria criteria;

    /**
     * The criteria name must be exactly "StructureGroupDirectoryCriteria"; any other name throws
     * before the cast.
     */
    public StructureGroupDirectoryCriteriaStrategy(final BrokerCriteria structureGroupDirectoryCriteria, final QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        if ( structureGroupDirectoryCriteria.getCriteriaName().equals("StructureGroupDirectoryCriteria") ) {
            criteria = (StructureGroupDirectoryCriteria) structureGroupDirectoryCriteria;
        } else {
            throw new CriteriaException("criteria type is not StructureGroupDirectoryCriteria");
        }
    }

    /**
     * Each fragment begins with a comma so it can follow an existing FROM entry; for example,
     * joinId "k1" with branches gives ",StructureGroup as k1SG,TaxonomyItem as
     * k1SG1,RelatedKeyword as k1 ".
     */
    @Override
    public String getFrom(final String joinId) throws CriteriaException {
        final StringBuilder joinBuilder = new StringBuilder("");
        if (criteria.isIncludeKeywordBranches()) {
            // With branches, SG is read as a StructureGroup and SG1 as a TaxonomyItem; getWhere
            // compares their publicationId, taxonomyId and left/right bounds.
            joinBuilder.append(",StructureGroup as ").append(joinId).append("SG");
            joinBuilder.append(",TaxonomyItem as ").append(joinId).append("SG1");
            joinBuilder.append(",RelatedKeyword as ").append(joinId).append(" ");
        } else {
            // Without branches no SG1 alias is declared, and the RelatedKeyword row links straight
            // to the one StructureGroup row.
            joinBuilder.append(",RelatedKeyword as ").append(joinId);
            joinBuilder.append(",StructureGroup as ").append(joinId).append("SG ");
        }
        return joinBuilder.toString();
    }

    /**
     * The returned text has no leading "AND", so the caller joins it to other conditions; each
     * call registers one new parameter.
     */
    @Override
    public String getWhere(final String joinString) {
        final StringBuilder criteriaBuilder = new StringBuilder("");
        // The directory value is passed as a named parameter, not concatenated into the query
        // text; only the operator is inserted as a string.
        final String directoryParam = putParam("directory", criteria.getStructureGroupDirectory());
        if (criteria.isIncludeKeywordBranches()) {
            // These four conditions tie the item to its RelatedKeyword row by item and
            // publication, then tie that row's keyword to SG1 in the same publication.
            criteriaBuilder.append("im.itemId=").append(joinString).append(".itemId AND ");
            criteriaBuilder.append("im.publicationId=").append(joinString).append(".publicationId AND ");
            criteriaBuilder.append(joinString).append(".keywordId=").append(joinString).append("SG1.id AND ");
            criteriaBuilder.append(joinString).append(".publicationId=").append(joinString).append("SG1.publicationId AND ");
            // SG and SG1 must share publication and taxonomy before their bounds are compared.
            criteriaBuilder.append(joinString).append("SG.publicationId=").append(joinString).append("SG1.publicationId AND ");
            criteriaBuilder.append(joinString).append("SG.taxonomyId=").append(joinString).append("SG1.taxonomyId");
            // Items are matched by any node SG1 nested under the directory node SG, using its
            // left/right bounds: SG.left <= SG1.left and SG1.right <= SG.right.
            criteriaBuilder.append(" AND (").append(joinString).append("SG1.left>=");
            criteriaBuilder.append(joinString).append("SG.left AND ").append(joinString);
            criteriaBuilder.append("SG1.right<=").append(joinString).append("SG.right) AND ");
            // The directory test is on SG, the outer node, so items related to any node nested
            // under a matching directory are returned; with operator "=" and prefix "k1" this
            // reads "k1SG.directory=:" followed by the id putParam returned.
            criteriaBuilder.append(joinString).append("SG.directory").append(criteria.getFieldOperatorAsString()).append(":").append(directoryParam);
        } else {
            // Without branches the keyword must be the StructureGroup SG itself, so only items
            // related directly to a matching group are returned.
            criteriaBuilder.append("im.itemId=").append(joinString).append(".itemId AND ");
            criteriaBuilder.append("im.publicationId=").append(joinString).append(".publicationId AND ");
            criteriaBuilder.append(joinString).append(".keywordId=").append(joinString).append("SG.id AND ");
            criteriaBuilder.append(joinString).append(".publicationId=").append(joinString).append("SG.publicationId AND ");
            criteriaBuilder.append(joinString).append("SG.directory").append(criteria.getFieldOperatorAsString()).append(":").append(directoryParam);
        }
        return criteriaBuilder.toString();
    }
}
