package com.jaldeza.web.api.broker.querying.criteria.taxonomy;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;

/**
 * The criteria is true if the search is on all categories that have the attribute "used for identification"
 */
public class TaxonomyUsedForIdentificationCriteria extends Criteria {

    private final boolean usedForIdentification;

    /**
     * This name is passed to the base class and is the prefix of both toString and getSignature.
     */
    public static final String CRITERIA_NAME = "TaxonomyUsedForIdentificationCriteria";

    /**
     * @param usedForIdentification CategoryUsedForIdentification
     */
    public TaxonomyUsedForIdentificationCriteria(boolean usedForIdentification) {
        super(CRITERIA_NAME);
        this.usedForIdentification = usedForIdentification;
    }

    /**
     * @return CategoryUsedForIdentification
     */
    public boolean getUsedForIdentification() {
        return usedForIdentification;
    }

    /**
     * @see com.jaldeza.web.api.broker.querying.criteria.Criteria#toString()
     */
    @Override
    public String toString() {
        // The flag is appended after the base text, so each instance's string shows which category
        // attribute value it filters on.
        return super.toString() + " usedForIdentification: " + usedForIdentification;
    }

    /**
     * This Signature is unique for this criteria
     *
     * @see com.jaldeza.web.api.broker.querying.criteria.Criteria#getSignature()
     */
    @Override
    public String getSignature() {
        // Appending the flag keeps a criteria for true distinct from one for false, e.g.
        // "...:true" versus "...:false", so the two never share a signature.
        return super.getSignature() + ":" + usedForIdentification;
    }
}
