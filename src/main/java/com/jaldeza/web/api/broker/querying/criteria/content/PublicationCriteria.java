package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;

/**
 * <p>Criteria to query Content Items/Pages/Components based on their publication ID.</p>
 *
 * <p>Should be used with the {@link SessionAwareQueryBase}.</p>
 *
 * <p><b>Example:</b><br>
 * A criteria to fetch all Content Items/Pages/Components with publication ID 2234 is:<br>
 * <code>new PublicationCriteria(2234)</code>
 * </p>
 */
public class PublicationCriteria extends Criteria {

    private final int publicationId;
    private static final String CRITERIA_NAME = "PublicationCriteria";

    /**
     * The publication ID is stored unchecked; no constructor takes an operator.
     */
    public PublicationCriteria(final int publicationId) {
        super(CRITERIA_NAME);
        this.publicationId = publicationId;
    }

    /**
     * Autoboxed, so the result is never null.
     */
    public Integer getPublicationId() {
        return publicationId;
    }

    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", publicationId: " + publicationId;
    }
}
