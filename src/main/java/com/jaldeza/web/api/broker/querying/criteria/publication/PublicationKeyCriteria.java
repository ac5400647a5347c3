/*
 * Criteria that matches publications on a key string, with an optional field operator; it only
 * holds the key for readers of getPublicationKey and reports that LIKE matching is allowed.
 */
package com.jaldeza.web.api.broker.querying.criteria.publication;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * Matches publication  based on key.
 */
public class PublicationKeyCriteria extends Criteria {

    private final String publicationKey;
    /**
     * Name handed to the base Criteria to identify this criteria type.
     */
    private static final String CRITERIA_NAME = "PublicationKeyCriteria";

    /**
     * With no operator argument, choosing the operator is left to the one-argument Criteria
     * constructor.
     */
    public PublicationKeyCriteria(String publicationKey) {
        super(CRITERIA_NAME);
        this.publicationKey = publicationKey;
    }

    public PublicationKeyCriteria(String publicationKey, FieldOperator fieldOperator) {
        super(CRITERIA_NAME, fieldOperator);
        this.publicationKey = publicationKey;
    }

    public String getPublicationKey() {
        return this.publicationKey;
    }

    @Override
    public String toString() {
        // Debug text: the base description followed by the operator string and the key.
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", publicationKey: " + publicationKey;
    }

    /**
     * Tells the base class that a LIKE operator may be used with the key.
     */
    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
