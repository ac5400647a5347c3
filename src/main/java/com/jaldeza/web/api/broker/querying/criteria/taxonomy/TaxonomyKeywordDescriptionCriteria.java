/*
 * Holds a keyword description to match within one taxonomy of one publication, together with an
 * optional operator and the keyword-branch flag kept by the abstract base. The constructors either
 * parse a taxonomy URI and take its publication id and item id, or take the two ids directly. When
 * parsing fails, both ids fall back to -1 instead of an exception being thrown. The signature
 * combines the ids with the description, and the LIKE override lets the description be matched by
 * pattern.
 */
package com.jaldeza.web.api.broker.querying.criteria.taxonomy;

import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;
import com.telmerex.util.CMURI;
import com.telmerex.util.TCMURI;

import java.text.ParseException;

/**
 * Criteria for taxonomy keywords, using keyword description search.
 */
public class TaxonomyKeywordDescriptionCriteria extends AbstractTaxonomyKeywordCriteria {

    private final int publicationId;
    private final int taxonomyId;
    private final String keywordDescription;

    public static final String CRITERIA_NAME = "TaxonomyKeywordDescriptionCriteria";

    public TaxonomyKeywordDescriptionCriteria(String taxonomyURI, String keywordDescription,
                                              boolean includeKeywordBranches) {
        super(CRITERIA_NAME, includeKeywordBranches);

        this.keywordDescription = keywordDescription;

        CMURI parsedTaxonomyURI;

        // A ParseException is swallowed without logging; because the fallback URI is built from
        // four -1 values, publicationId and taxonomyId both become -1.
        try {
            parsedTaxonomyURI = new CMURI(taxonomyURI);
        } catch (ParseException e) {
            parsedTaxonomyURI = new TCMURI(-1, -1, -1, -1);
        }

        // Both ids come from the one taxonomy URI, so its publication part decides which
        // publication is searched.
        this.publicationId = parsedTaxonomyURI.getPublicationId();
        this.taxonomyId = parsedTaxonomyURI.getItemId();
    }

    public TaxonomyKeywordDescriptionCriteria(String taxonomyURI, String keywordDescription,
                                              boolean includeKeywordBranches, FieldOperator operator) {
        super(CRITERIA_NAME, includeKeywordBranches, operator);

        this.keywordDescription = keywordDescription;

        CMURI parsedTaxonomyURI;

        try {
            parsedTaxonomyURI = new CMURI(taxonomyURI);
        } catch (ParseException e) {
            parsedTaxonomyURI = new TCMURI(-1, -1, -1, -1);
        }

        this.publicationId = parsedTaxonomyURI.getPublicationId();
        this.taxonomyId = parsedTaxonomyURI.getItemId();
    }

    /**
     * Nothing separates the base signature from publicationId. With publication 5, description
     * "News" and taxonomy 12, the suffix is "5:News:12". The operator and the branch flag are not
     * part of it.
     */
    @Override
    public String getSignature() {
        return super.getSignature() + publicationId + ":" + keywordDescription + ":" + taxonomyId;
    }

    /**
     * Takes the ids without any check, so any int is accepted, including the -1 that the URI
     * constructors produce for an unparsable URI.
     */
    public TaxonomyKeywordDescriptionCriteria(int publicationId, int taxonomyId, String keywordDescription,
                                              boolean includeKeywordBranches) {
        super(CRITERIA_NAME, includeKeywordBranches);
        this.publicationId = publicationId;
        this.taxonomyId = taxonomyId;
        this.keywordDescription = keywordDescription;
    }

    public TaxonomyKeywordDescriptionCriteria(int publicationId, int taxonomyId, String keywordDescription,
                                              boolean includeKeywordBranches, FieldOperator operator) {
        super(CRITERIA_NAME, includeKeywordBranches, operator);

        this.publicationId = publicationId;
        this.taxonomyId = taxonomyId;
        this.keywordDescription = keywordDescription;
    }

    /**
     * Boxes the int field, so this never returns null.
     */
    public Integer getTaxonomyId() {
        return taxonomyId;
    }

    public Integer getPublicationId() {
        return publicationId;
    }

    public String getKeywordDescription() {
        return keywordDescription;
    }

    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }

    /**
     * Lists the operator, the ids and the branch flag, but not the description.
     */
    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", publicationId: " + publicationId +
                ", taxonomyId: " + taxonomyId + ", includeKeywordBranches: " + isIncludeKeywordBranches();
    }
}
