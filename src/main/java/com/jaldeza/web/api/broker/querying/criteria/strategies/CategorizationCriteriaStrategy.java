/*
 * Builds JPQL for a CategorizationCriteria that requires an item to carry every listed keyword of
 * one category in one publication. getFrom adds one RelatedKeyword alias per keyword, and getWhere
 * emits one block of conditions per keyword, joined by AND. Both loops walk the same keyword list
 * in the same order, so the aliases line up. An empty keyword list yields empty FROM and WHERE
 * text.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.categorization.CategorizationCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class CategorizationCriteriaStrategy extends ICriteriaStrategy {

    private CategorizationCriteria criteria;


    public CategorizationCriteriaStrategy(BrokerCriteria categorizationCriteria, QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        if (categorizationCriteria instanceof CategorizationCriteria) {
            this.criteria = (CategorizationCriteria) categorizationCriteria;
        } else {
            throw new CriteriaException("criteria type is not CategorizationCriteria");
        }
    }


    @Override
    public String getWhere(String joinId) throws CriteriaException {
        StringBuilder criteriaBufferString = new StringBuilder();
        // The category and publication values are registered again on every pass, not once before
        // the loop.
        for (int i = 0; i < criteria.getKeywords().size(); i++) {
            String categoryParamId = putParam("categoryName", criteria.getCategory());
            String publicationParamId = putParam("publicationId", criteria.getPublicationId());
            String keywordParamId = putParam("keyword", criteria.getKeywords().get(i));
            // For example, joinId c with two keywords gives cKEYWORD0 and cKEYWORD1, the same
            // names getFrom declares.
            String keywordJoinId = joinId + "KEYWORD" + i;
            // The connector goes only between blocks, so the result has no leading AND.
            if (i > 0) {
                criteriaBufferString.append(" AND ");
            }
            criteriaBufferString.append(keywordJoinId).append(".itemId=im.itemId and ");
            // The publication is matched against the criteria's publication id parameter, not
            // against im.publicationId.
            criteriaBufferString.append(keywordJoinId).append(".publicationId= :").append(publicationParamId).append(" and ");
            criteriaBufferString.append(keywordJoinId).append(".categoryName= :").append(categoryParamId).append(" and ");
            criteriaBufferString.append(keywordJoinId).append(".keywordName= :").append(keywordParamId);
        }
        return criteriaBufferString.toString();
    }

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        StringBuilder joinBuilder = new StringBuilder();
        for (int i = 0; i < criteria.getKeywords().size(); i++) {
            // One alias per keyword, so that each keyword gets its own RelatedKeyword row and the
            // AND in getWhere can hold for several keywords at once.
            joinBuilder.append(",RelatedKeyword as ").append(joinId).append("KEYWORD").append(i);
        }
        return joinBuilder.toString();
    }
}
