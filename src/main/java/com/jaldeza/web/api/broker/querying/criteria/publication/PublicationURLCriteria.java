/*
 * Criteria that matches publications on a URL string, optionally with a field operator; it holds
 * the URL for getPublicationURL and declares LIKE usable.
 */
package com.jaldeza.web.api.broker.querying.criteria.publication;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * Matches publication based on URL
 */
public class PublicationURLCriteria extends Criteria {

    private final String publicationURL;

    /**
     * Identifies this criteria type to the base Criteria constructor.
     */
    private static final String CRITERIA_NAME = "PublicationURLCriteria";

    /**
     * With no operator argument, the base constructor picks the operator.
     */
    public PublicationURLCriteria(String publicationURL) {
        super(CRITERIA_NAME);
        this.publicationURL = publicationURL;
    }

    public PublicationURLCriteria(String publicationURL, FieldOperator fieldOperator) {
        super(CRITERIA_NAME, fieldOperator);
        this.publicationURL = publicationURL;
    }

    public String getPublicationURL() {
        return this.publicationURL;
    }

    @Override
    public String toString() {
        // Debug text: the base description, then the operator and the URL.
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", publicationURL: " + publicationURL;
    }

    /**
     * Reports that a LIKE operator is allowed for URL matching.
     */
    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
