package com.jaldeza.web.api.broker.querying.criteria.taxonomy;

import com.telmerex.util.CMURI;
import com.telmerex.util.TCMURI;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Criteria to retrieve items tagged with a certain keyword or any of its descendants.
 */
public class TaxonomyKeywordCriteria extends AbstractTaxonomyKeywordCriteria {

    private static final Logger LOG = LoggerFactory.getLogger(TaxonomyKeywordCriteria.class);

    private final int publicationId;
    private final int taxonomyId;
    private final int taxonomyKeywordId;

    public static final String CRITERIA_NAME = "TaxonomyKeywordCriteria";


    /**
     * Creates a taxonomy criteria object to query items under the taxonomy single keyword hierarchy specified.
     *
     * @param taxonomyURI           the taxonomy URI to which the queried keyword is part of
     * @param keywordURI            the URI of the keyword to be queried
     * @param includeKeywordBranches Whether to scan only for the given keyword, or all its children (descendants).
     */
    public TaxonomyKeywordCriteria(String taxonomyURI, String keywordURI, boolean includeKeywordBranches) {
        super(CRITERIA_NAME, includeKeywordBranches);
        CMURI parsedTaxonomyURI;
        CMURI parsedKeywordURI;

        // Both URIs are parsed in one try, so if either one fails both fall back to -1 ids,
        // discarding a valid one.
        try {
            parsedTaxonomyURI = new CMURI(taxonomyURI);
            parsedKeywordURI = new CMURI(keywordURI);
        } catch (ParseException e) {
            parsedTaxonomyURI = new TCMURI(-1, -1, -1, -1);
            parsedKeywordURI = new TCMURI(-1, -1, -1, -1);
            // Unlike the other taxonomy criteria, a parse failure is logged here.
            LOG.warn("Incorrect URI formats.", e);
        }

        this.taxonomyId = parsedTaxonomyURI.getItemId();
        this.taxonomyKeywordId = parsedKeywordURI.getItemId();
        // The publication id is taken from the taxonomy URI; the keyword URI contributes only its
        // item id.
        this.publicationId = parsedTaxonomyURI.getPublicationId();
    }
    
    public TaxonomyKeywordCriteria(int publicationId, int taxonomyId, int keywordId, boolean includeKeywordBranches) {
        super(CRITERIA_NAME, includeKeywordBranches);
        this.publicationId = publicationId;
        this.taxonomyId = taxonomyId;
        this.taxonomyKeywordId = keywordId;
    }

    @Override
    public String getSignature() {
        // No separator follows the parent signature, so the publication id is appended directly to
        // it; for publication 5, keyword 12 and taxonomy 3 the suffix is "5:12:3".
        return super.getSignature() + publicationId + ":" + taxonomyKeywordId + ":" + taxonomyId;
    }

    public Integer getKeywordId() {
        return taxonomyKeywordId;
    }

    public Integer getTaxonomyId() {
        return taxonomyId;
    }

    public Integer getPublicationId() {
        return publicationId;
    }

    @Override
    public String toString() {
        return super.toString() + ", publicationId: " + publicationId + ", taxonomyId: " + taxonomyId +
                ", taxonomyKeywordId: " + taxonomyKeywordId +
                ", includeKeywordBranches: " + isIncludeKeywordBranches();
    }

}
