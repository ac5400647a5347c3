/*
 * Builds JPQL for a CategoryCriteria. getFrom joins one RelatedKeyword alias, and getWhere ties it
 * to the item alias im by item and publication, then compares the category name with a bound
 * parameter. A not-equal operator is handled separately with a subquery.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.categorization.CategoryCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class CategoryCriteriaStrategy extends ICriteriaStrategy {

    private CategoryCriteria criteria;


    public CategoryCriteriaStrategy(BrokerCriteria categoryCriteria, QueryNumberGenerator joinNumberGenerator)
        throws CriteriaException {
        super(joinNumberGenerator);
        if (categoryCriteria instanceof CategoryCriteria) {
            this.criteria = (CategoryCriteria) categoryCriteria;
        } else {
            throw new CriteriaException("criteria type is not CategoryCriteria");
        }
    }


    @Override
    public String getFrom(String joinId) throws CriteriaException {
        return ",RelatedKeyword as " + joinId;
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {

        // Registered once, because both branches below refer to the same parameter.
        String paramId = putParam("category", criteria.getCategoryName());
        StringBuilder criteriaBuilder = new StringBuilder();


        criteriaBuilder.append(joinId).append(".itemId=im.itemId AND ");
        criteriaBuilder.append(joinId).append(".publicationId=im.publicationId and ");

        // For <>, a joined-row comparison would still match an item that also has other
        // categories. Instead, the parameter must be absent from all of the item's RelatedKeyword
        // category names.
        if (criteria.getFieldOperatorAsString().equals("<>")) {
            criteriaBuilder.append(":").append(paramId);
            criteriaBuilder.append(" not in (select rk.categoryName from RelatedKeyword as rk where rk.itemId=im.itemId and rk.publicationId=im.publicationId)");
        } else {
            // Other operators compare the joined alias directly, e.g. c.categoryName=:name for
            // equality.
            criteriaBuilder.append(joinId).append(".categoryName").append(criteria.getFieldOperatorAsString());
            criteriaBuilder.append(":").append(paramId);
        }

        return criteriaBuilder.toString();
    }
}
