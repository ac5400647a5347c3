/*
 * Holds a keyword name to match within one taxonomy of one publication, together with an optional
 * operator and the keyword-branch flag kept in the abstract base. Two constructors derive the
 * publication id and taxonomy id by parsing a taxonomy URI, and two accept both ids directly. If
 * the URI does not parse, both ids become -1 and no exception reaches the caller. The signature
 * combines the ids with the name, and the LIKE override allows pattern matching on the name.
 */
package com.jaldeza.web.api.broker.querying.criteria.taxonomy;

import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;
import com.telmerex.util.CMURI;
import com.telmerex.util.TCMURI;

import java.text.ParseException;

/**
 * Criteria for taxonomy keywords, using keyword name search.
 */
public class TaxonomyKeywordNameCriteria extends AbstractTaxonomyKeywordCriteria {

    private final int publicationId;
    private final int taxonomyId;
    private final String keywordName;

    public static final String CRITERIA_NAME = "TaxonomyKeywordNameCriteria";

    public TaxonomyKeywordNameCriteria(String taxonomyURI, String keywordName, boolean includeKeywordBranches) {
        super(CRITERIA_NAME, includeKeywordBranches);

        this.keywordName = keywordName;

        CMURI parsedTaxonomyURI;

        // The ParseException is dropped without logging; since the fallback URI is made of four -1
        // values, publicationId and taxonomyId both end up -1.
        try {
            parsedTaxonomyURI = new CMURI(taxonomyURI);
        } catch (ParseException e) {
            parsedTaxonomyURI = new TCMURI(-1, -1, -1, -1);
        }

        this.publicationId = parsedTaxonomyURI.getPublicationId();
        this.taxonomyId = parsedTaxonomyURI.getItemId();
    }

    public TaxonomyKeywordNameCriteria(String taxonomyURI, String keywordName, boolean includeKeywordBranches,
                                       FieldOperator operator) {
        super(CRITERIA_NAME, includeKeywordBranches, operator);

        this.keywordName = keywordName;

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
     * publicationId follows the base signature directly, without a separator. For publication 5,
     * name "Sports" and taxonomy 12 the suffix is "5:Sports:12"; neither the operator nor the
     * branch flag is included.
     */
    @Override
    public String getSignature() {
        return super.getSignature() + publicationId + ":" + keywordName + ":" + taxonomyId;
    }

    /**
     * Accepts any int for either id without checks, including the -1 that the URI constructors
     * yield for a bad URI.
     */
    public TaxonomyKeywordNameCriteria(int publicationId, int taxonomyId, String keywordName,
                                       boolean includeKeywordBranches) {
        super(CRITERIA_NAME, includeKeywordBranches);
        this.publicationId = publicationId;
        this.taxonomyId = taxonomyId;
        this.keywordName = keywordName;
    }

    public TaxonomyKeywordNameCriteria(int publicationId, int taxonomyId, String keywordName,
                                       boolean includeKeywordBranches, FieldOperator operator) {
        super(CRITERIA_NAME, includeKeywordBranches, operator);

        this.publicationId = publicationId;
        this.taxonomyId = taxonomyId;
        this.keywordName = keywordName;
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

    public String getKeywordName() {
        return keywordName;
    }

    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }

    /**
     * Shows the operator, the ids and the branch flag, but leaves out the keyword name.
     */
    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", publicationId: " + publicationId +
                ", taxonomyId: " + taxonomyId + ", includeKeywordBranches: " + isIncludeKeywordBranches();
    }
}
