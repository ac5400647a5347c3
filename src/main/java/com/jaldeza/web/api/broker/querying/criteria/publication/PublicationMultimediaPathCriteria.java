/*
 * Criteria that matches publications on a multimedia path string, optionally with an explicit
 * field operator; it stores the path for getMultimediaPath and declares LIKE usable.
 */
package com.jaldeza.web.api.broker.querying.criteria.publication;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * Matches publication based on multimedia path.
 */
public class PublicationMultimediaPathCriteria extends Criteria {

    private final String multimediaPath;
    /**
     * Type name passed to the base Criteria constructor in both constructors.
     */
    private static final String CRITERIA_NAME = "PublicationMultimediaPathCriteria";

    /**
     * The one-argument form leaves the operator to the base constructor's choice.
     */
    public PublicationMultimediaPathCriteria(String multimediaPath) {
        super(CRITERIA_NAME);
        this.multimediaPath = multimediaPath;
    }

    public PublicationMultimediaPathCriteria(String multimediaPath, FieldOperator fieldOperator) {
        super(CRITERIA_NAME, fieldOperator);
        this.multimediaPath = multimediaPath;
    }

    public String getMultimediaPath() {
        return this.multimediaPath;
    }

    @Override
    public String toString() {
        // Appends the operator and the path to the base description for logging or debugging.
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", multimediaPath: " + multimediaPath;
    }

    /**
     * Returning true permits a LIKE operator, so partial paths can be matched.
     */
    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
