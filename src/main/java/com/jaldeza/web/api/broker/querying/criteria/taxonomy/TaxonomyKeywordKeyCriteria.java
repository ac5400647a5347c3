/*
 * Holds a keyword key to match within one taxonomy of one publication, together with an optional
 * operator and the keyword-branch flag stored by the abstract base. The URI constructors parse the
 * taxonomy URI for its publication id and item id, and the int constructors take both ids as
 * given. A URI that cannot be parsed leaves both ids at -1 rather than failing. The signature
 * joins the ids and the key, and the LIKE override permits pattern matching on the key.
 */
package com.jaldeza.web.api.broker.querying.criteria.taxonomy;

import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;
import com.telmerex.util.CMURI;
import com.telmerex.util.TCMURI;

import java.text.ParseException;

/**
 * Criteria for taxonomy keywords, using keyword key search.
 */
public class TaxonomyKeywordKeyCriteria extends AbstractTaxonomyKeywordCriteria {

    private final int publicationId;
    private final int taxonomyId;
    private final String keywordKey;

    public static final String CRITERIA_NAME = "TaxonomyKeywordKeyCriteria";

    public TaxonomyKeywordKeyCriteria(String taxonomyURI, String keywordKey, boolean includeKeywordBranches) {
        super(CRITERIA_NAME, includeKeywordBranches);
        
        this.keywordKey = keywordKey;

        CMURI parsedTaxonomyURI;

        // A parse failure is caught without logging; the fallback URI is built from four -1
        // values, so both ids taken from it are -1.
        try {
            parsedTaxonomyURI = new CMURI(taxonomyURI);
        } catch (ParseException e) {
            parsedTaxonomyURI = new TCMURI(-1, -1, -1, -1);
        }

        this.publicationId = parsedTaxonomyURI.getPublicationId();
        this.taxonomyId = parsedTaxonomyURI.getItemId();
    }

    public TaxonomyKeywordKeyCriteria(String taxonomyURI, String keywordKey, boolean includeKeywordBranches,
                                      FieldOperator operator) {
        super(CRITERIA_NAME, includeKeywordBranches, operator);

        this.keywordKey = keywordKey;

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
     * The ids and key are appended straight after the base signature with no separator before
     * publicationId. For publication 5, key "k7" and taxonomy 12 the suffix is "5:k7:12", and the
     * operator and branch flag are left out.
     */
    @Override
    public String getSignature() {
        return super.getSignature() + publicationId + ":" + keywordKey + ":" + taxonomyId;
    }

    /**
     * No validation is done here, so any int is accepted, including the -1 that the URI
     * constructors use for an unparsable URI.
     */
    public TaxonomyKeywordKeyCriteria(int publicationId, int taxonomyId, String keywordKey,
                                      boolean includeKeywordBranches) {
        super(CRITERIA_NAME, includeKeywordBranches);
        this.publicationId = publicationId;
        this.taxonomyId = taxonomyId;
        this.keywordKey = keywordKey;
    }

    public TaxonomyKeywordKeyCriteria(int publicationId, int taxonomyId, String keywordKey,
                                      boolean includeKeywordBranches, FieldOperator operator) {
        super(CRITERIA_NAME, includeKeywordBranches, operator);

        this.publicationId = publicationId;
        this.taxonomyId = taxonomyId;
        this.keywordKey = keywordKey;
    }

    public Integer getTaxonomyId() {
        return taxonomyId;
    }

    /**
     * Boxes the int field, so this never returns null.
     */
    public Integer getPublicationId() {
        return publicationId;
    }

    public String getKeywordKey() {
        return keywordKey;
    }

    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }

    /**
     * Includes the operator, the ids and the branch flag, but not the keyword key.
     */
    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", publicationId: " + publicationId +
                ", taxonomyId: " + taxonomyId + ", includeKeywordBranches: " + isIncludeKeywordBranches();
    }
}
