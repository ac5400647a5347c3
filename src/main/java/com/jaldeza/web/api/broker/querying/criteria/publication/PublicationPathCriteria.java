/*
 * Criteria that matches publications on a path string, optionally with an explicit field operator;
 * it keeps the path for getPublicationPath and reports LIKE as applicable.
 */
package com.jaldeza.web.api.broker.querying.criteria.publication;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * Matches publication based on path.
 */
public class PublicationPathCriteria extends Criteria {

    private final String publicationPath;
    /**
     * Type name given to the base Criteria by both constructors.
     */
    private static final String CRITERIA_NAME = "PublicationPathCriteria";

    /**
     * Without an operator argument, the base constructor supplies the operator.
     */
    public PublicationPathCriteria(String publicationPath) {
        super(CRITERIA_NAME);
        this.publicationPath = publicationPath;
    }

    public PublicationPathCriteria(String publicationPath, FieldOperator fieldOperator) {
        super(CRITERIA_NAME, fieldOperator);
        this.publicationPath = publicationPath;
    }

    public String getPublicationPath() {
        return this.publicationPath;
    }

    @Override
    public String toString() {
        // Debug text made of the base description, the operator and the path.
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", publicationPath: " + publicationPath;
    }

    /**
     * Allows a LIKE operator for path matching.
     */
    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
