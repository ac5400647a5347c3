/*
 * Builds the FROM and WHERE fragments for a keyword filter. getFrom adds RelatedKeyword under the
 * caller's join alias, and getWhere ties that alias to im by itemId and publicationId, fixes the
 * category and ORs one comparison per keyword. Values pass through putParam, so only parameter
 * names enter the text. getFrom and getWhere must receive the same joinId.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.categorization.KeywordCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link KeywordCriteria}: items with a keyword of the category that matches
 * any of the criteria's keywords with its operator.
 */
public class KeywordCriteriaStrategy extends ICriteriaStrategy {

    private KeywordCriteria criteria;

    public KeywordCriteriaStrategy(BrokerCriteria keywordCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(joinNumberGenerator);
        // Any other type, null included, fails the instanceof test and throws, so criteria is
        // always set after construction.
        if (keywordCriteria instanceof KeywordCriteria) {
            this.criteria = (KeywordCriteria) keywordCriteria;
        } else {
            throw new CriteriaException("criteria type is not KeywordCriteria");
        }
    }

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        return ",RelatedKeyword as " + joinId;
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        StringBuilder criteriaBuilder = new StringBuilder();
        criteriaBuilder.append(joinId).append(".itemId=im.itemId AND ");
        criteriaBuilder.append(joinId).append(".publicationId=im.publicationId AND ");
        criteriaBuilder.append(joinId).append(".categoryName= :").append(putParam("category", criteria.getCategoryName()));
        criteriaBuilder.append(" AND (");
        // With keywords a and b, the loop yields alias.keywordName<op> :name1 OR
        // alias.keywordName<op> :name2 inside the parentheses, with the same operator for every
        // keyword.
        for (int i = 0; i < criteria.getKeywords().size(); i++) {
            if (i > 0) {
                criteriaBuilder.append(" OR ");
            }
            criteriaBuilder.append(joinId).append(".keywordName").append(criteria.getFieldOperatorAsString());
            criteriaBuilder.append(" :").append(putParam("keyword", criteria.getKeywords().get(i)));
        }
        return criteriaBuilder.append(")").toString();
    }
}
