/*
 * Criteria matching a category name, usable with LIKE as well as the comparison operators, with
 * the name appended to its signature.
 */
package com.jaldeza.web.api.broker.querying.criteria.categorization;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

public class CategoryCriteria extends Criteria {

    private final String categoryName;

    private static final String CRITERIA_NAME = "CategoryCriteria"; //$NON-NLS-1$

    public CategoryCriteria(String categoryName) {
        super(CRITERIA_NAME);

        this.categoryName = categoryName;
    }

    public CategoryCriteria(String categoryName, FieldOperator operator) {
        super(CRITERIA_NAME, operator);

        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returning true keeps a LIKE operator given to the two-argument constructor instead of
     * letting it fall back to EQUAL; the result must stay constant because it is read before
     * categoryName is set.
     */
    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", categoryName: " + categoryName; //$NON-NLS-1$
    }

    /**
     * With categoryName "news" this yields "CategoryCriteria:news".
     */
    @Override
    public String getSignature() {
        return super.getSignature() + ":" + categoryName;
    }
}
