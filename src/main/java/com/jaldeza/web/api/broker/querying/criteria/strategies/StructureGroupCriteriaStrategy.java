/*
 * Restricts a query to items related to one structure group, given as a URI in the criteria, and
 * optionally also to every keyword below that group. getFrom adds comma-prefixed aliases derived
 * from the caller's join id. getWhere ties those aliases to the item alias im and binds the
 * group's item and publication ids as named parameters through putParam. Both methods branch on
 * isIncludeKeywordBranches, so they must be given the same join id for the aliases in the where
 * clause to resolve.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.structuregroups.StructureGroupCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;
import com.telmerex.util.TCMURI;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Query strategy implementation for {@link StructureGroupCriteria}
 *
 */
public class StructureGroupCriteriaStrategy extends ICriteriaStrategy {
    private static final Logger LOG = LoggerFactory.getLogger(StructureGroupCriteriaStrategy.class);

    /**
     * Set once by the constructor and read by both fragment builders.
     */
    private StructureGroupCriteria criteria;

    /**
     * Accepts only criteria whose getCriteriaName is exactly "StructureGroupCriteria" and throws
     * CriteriaException for any other.
     */
    public StructureGroupCriteriaStrategy(final BrokerCriteria structureGroupCriteria, final QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        if (structureGroupCriteria.getCriteriaName().equals("StructureGroupCriteria")) {
            criteria = (StructureGroupCriteria) structureGroupCriteria;
        } else {
            throw new CriteriaException("criteria type is not StructureGroupCriteria");
        }
    }

    @Override
    public String getFrom(final String joinId) throws CriteriaException {
        StringBuilder joinBuilder = new StringBuilder("");
        if (criteria.isIncludeKeywordBranches()) {
            // With join id j1 this branch yields ",TaxonomyItem as j1SG,TaxonomyItem as
            // j1SG1,RelatedKeyword as j1 ". Each alias starts with a comma so it can follow an
            // existing FROM entry.
            joinBuilder.append(",TaxonomyItem as ").append(joinId).append("SG");
            joinBuilder.append(",TaxonomyItem as ").append(joinId).append("SG1");
            joinBuilder.append(",RelatedKeyword as ").append(joinId).append(" ");
        } else {
            joinBuilder.append(",RelatedKeyword as ").append(joinId);
            joinBuilder.append(",StructureGroup as ").append(joinId).append("SG ");
        }
        return joinBuilder.toString();
    }

    @Override
    public String getWhere(final String joinString) {
        StringBuilder criteriaBuilder = new StringBuilder("");
        // Starts from an all -1 URI so that when the stored URI cannot be parsed, the error is
        // only logged and -1 item and publication ids are still bound, instead of the method
        // throwing.
        TCMURI parsedSGURI = new TCMURI(-1, -1, -1, -1);
        try {
            parsedSGURI = new TCMURI(criteria.getStructureGroupURI());
        } catch (ParseException e) {
            LOG.error("Unable to parse Structure group URI in StructureGroupCriteria: " + criteria.getStructureGroupURI());
        }
        // Both parameters are registered before branching, so either form binds the same two
        // values, and the returned names are written after ':' below.
        String keywordParamId = putParam("keywordid", parsedSGURI.getItemId());
        String publicationParamId = putParam("publicationid", parsedSGURI.getPublicationId());
        if (criteria.isIncludeKeywordBranches()) {
            criteriaBuilder.append("im.itemId=").append(joinString).append(".itemId AND ");
            criteriaBuilder.append("im.publicationId=").append(joinString).append(".publicationId AND ");
            criteriaBuilder.append(joinString).append(".keywordId=").append(joinString).append("SG1.id AND ");
            criteriaBuilder.append(joinString).append(".publicationId=").append(joinString).append("SG1.publicationId AND ");
            criteriaBuilder.append(joinString).append("SG.publicationId=").append(joinString).append("SG1.publicationId AND ");
            criteriaBuilder.append(joinString).append("SG.taxonomyId=").append(joinString).append("SG1.taxonomyId");
            // This is a nested-set test: j1SG1 matches when its left/right range lies inside
            // j1SG's, which means it is j1SG itself or any keyword under it in the same taxonomy
            // and publication.
            criteriaBuilder.append(" AND (").append(joinString).append("SG1.left>=");
            criteriaBuilder.append(joinString).append("SG.left AND ").append(joinString);
            criteriaBuilder.append("SG1.right<=").append(joinString).append("SG.right) AND ");
            // The criteria's operator is applied to the anchor group, not the related keyword.
            // With an operator such as '=' and join j1, this reads j1SG.publicationId=:<param>.
            criteriaBuilder.append(joinString).append("SG.publicationId").append(criteria.getFieldOperatorAsString()).append(":").append(publicationParamId).append(" AND ");
            criteriaBuilder.append(joinString).append("SG.id").append(criteria.getFieldOperatorAsString()).append(":").append(keywordParamId);
        } else {
            criteriaBuilder.append("im.itemId=").append(joinString).append(".itemId AND ");
            criteriaBuilder.append("im.publicationId=").append(joinString).append(".publicationId AND ");
            // Without branches, the related keyword row must itself be the structure group.
            criteriaBuilder.append(joinString).append(".keywordId=").append(joinString).append("SG.id AND ");
            criteriaBuilder.append(joinString).append(".publicationId=").append(joinString).append("SG.publicationId AND ");
            criteriaBuilder.append(joinString).append("SG.publicationId").append(criteria.getFieldOperatorAsString()).append(":").append(publicationParamId).append(" AND ");
            criteriaBuilder.append(joinString).append("SG.id").append(criteria.getFieldOperatorAsString()).append(":").append(keywordParamId);
        }

        return criteriaBuilder.toString();
    }
}
