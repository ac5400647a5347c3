/*
 * Criteria that matches publications on a title string, with an optional field operator; it stores
 * the title for getPublicationTitle and reports that LIKE may be used.
 */
package com.jaldeza.web.api.broker.querying.criteria.publication;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * Matches publication based on title.
 */
public class PublicationTitleCriteria extends Criteria {

    private final String publicationTitle;
    /**
     * Name that identifies this criteria type to the base class.
     */
    private static final String CRITERIA_NAME = "PublicationTitleCriteria";

    /**
     * The operator is left to the single-argument base constructor.
     */
    public PublicationTitleCriteria(String publicationTitle) {
        super(CRITERIA_NAME);
        this.publicationTitle = publicationTitle;
    }

    public PublicationTitleCriteria(String publicationTitle, FieldOperator fieldOperator) {
        super(CRITERIA_NAME, fieldOperator);
        this.publicationTitle = publicationTitle;
    }

    public String getPublicationTitle() {
        return this.publicationTitle;
    }

    @Override
    public String toString() {
        // Concatenates the base description, the operator string and the title for debug output.
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", publicationTitle: " + publicationTitle;
    }

    /**
     * Returning true enables LIKE, so titles can be matched on part of their text.
     */
    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
