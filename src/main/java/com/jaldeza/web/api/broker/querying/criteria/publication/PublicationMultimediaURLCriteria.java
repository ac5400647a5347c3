/*
 * Criteria that matches publications on a multimedia URL string, optionally with a field operator;
 * it holds the URL for getMultimediaUrl and declares LIKE applicable.
 */
package com.jaldeza.web.api.broker.querying.criteria.publication;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * Matches publication based on multimedia URL.
 */
public class PublicationMultimediaURLCriteria extends Criteria {

    private final String multimediaUrl;
    /**
     * Identifies this criteria type to the base Criteria.
     */
    private static final String CRITERIA_NAME = "PublicationMultimediaURLCriteria";

    /**
     * No operator given here, so the base constructor decides which one applies.
     */
    public PublicationMultimediaURLCriteria(String multimediaUrl) {
        super(CRITERIA_NAME);
        this.multimediaUrl = multimediaUrl;
    }

    public PublicationMultimediaURLCriteria(String multimediaUrl, FieldOperator fieldOperator) {
        super(CRITERIA_NAME, fieldOperator);
        this.multimediaUrl = multimediaUrl;
    }

    public String getMultimediaUrl() {
        return this.multimediaUrl;
    }

    @Override
    public String toString() {
        // Builds debug text from the base description, the operator string and the URL.
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", multimediaUrl: " + multimediaUrl;
    }

    /**
     * Returning true lets a LIKE operator be used, so the URL can be matched partially.
     */
    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
