package com.jaldeza.web.api.broker.querying.criteria.taxonomy;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.telmerex.util.CMURI;
import com.telmerex.util.TCMURI;

import java.text.ParseException;

/**
 * A TaxonomyCriteria is used to restrict a query to items with a certain taxonomy.
 */
public class TaxonomyCriteria extends Criteria {

    private static final String CRITERIA_NAME = "TaxonomyCriteria";

    // Specifies the taxonomy URI where only items of this taxonomy should be returned.
    private CMURI taxonomyURI;

    /**
     * Constructs a criteria to return items that have taxonomy keywords from a certain taxonomy.
     *
     * @param taxonomyURI the URI of the taxonomy
     */
    public TaxonomyCriteria(String taxonomyURI) {
        super(CRITERIA_NAME);
        // An unparsable URI is not reported; a TCMURI with all zeros is used instead, so the
        // criteria silently targets taxonomy id 0.
        try {
            this.taxonomyURI = new CMURI(taxonomyURI);
        } catch (ParseException e) {
            this.taxonomyURI = new TCMURI(0, 0, 0, 0);
        }
    }

    /**
     * Returns the ID of the taxonomy.
     *
     * @return Returns the taxonomyId.
     */
    public Integer getTaxonomyId() {
        return taxonomyURI.getItemId();
    }

    @Override
    public String toString() {
        return super.toString() + ", taxonomyURI: " + taxonomyURI;
    }

    @Override
    public String getSignature() {
        // Appends the taxonomy id, so for URIs that parse to the same item id the signature is the
        // same.
        return super.getSignature() + ":" + getTaxonomyId();
    }
}
