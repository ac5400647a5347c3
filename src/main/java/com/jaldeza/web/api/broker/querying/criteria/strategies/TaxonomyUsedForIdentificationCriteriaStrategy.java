/*
 * Builds the FROM and WHERE fragments that limit an outer query to items linked through a
 * related-keyword row to a taxonomy item whose usedForIdentification field equals the criteria's
 * value. The constructor accepts only a TaxonomyUsedForIdentificationCriteria or a subclass of it.
 * getFrom adds two aliases derived from the join id, and getWhere must receive that same join id
 * so that its conditions refer to those aliases.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyUsedForIdentificationCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * TaxonomyUsedForIdentificationCriteria strategy.
 */
public class TaxonomyUsedForIdentificationCriteriaStrategy extends ICriteriaStrategy {
    private TaxonomyUsedForIdentificationCriteria criteria;

    public TaxonomyUsedForIdentificationCriteriaStrategy(BrokerCriteria usedForIdentificationCriteria,
                                                         QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(joinNumberGenerator);

        // Unlike the name comparison in the keyword strategies, instanceof also accepts subclasses
        // of this criteria.
        if (usedForIdentificationCriteria instanceof TaxonomyUsedForIdentificationCriteria) {
            this.criteria = (TaxonomyUsedForIdentificationCriteria) usedForIdentificationCriteria;
        } else {
            throw new CriteriaException("criteria type is not UsedForIdentificationCriteria");
        }
    }

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        // The leading comma appends to an existing FROM list; with join id "j1" this yields
        // ",RelatedKeyword as j1,TaxonomyItem as j1TF ", and getWhere depends on both alias names.
        return ",RelatedKeyword as " + joinId + ",TaxonomyItem as " + joinId + "TF ";
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        // taxonomy field name
        String taxonomyFieldName = "usedForIdentification";

        // localise the criteria attributes
        StringBuilder criteriaBuilder = new StringBuilder("");
        // The name returned by putParam becomes the bind placeholder in the last condition, giving
        // for example "j1TF.usedForIdentification= :" followed by that name.
        String paramUsedForIdentification = putParam(taxonomyFieldName, criteria
                .getUsedForIdentification());

        // Assumes an outer alias "im" in the query; namespaceId, itemId and publicationId must
        // match so that items from other namespaces or publications are not joined.
        criteriaBuilder.append("im.namespaceId=").append(joinId).append(".namespaceId AND ");
        criteriaBuilder.append("im.itemId=").append(joinId).append(".itemId AND ");
        criteriaBuilder.append("im.publicationId=").append(joinId).append(".publicationId AND ");

        // related keyword to taxonomy item join
        criteriaBuilder.append(joinId).append(".keywordId=").append(joinId).append("TF.id AND ");
        criteriaBuilder.append(joinId).append(".namespaceId=").append(joinId).append("TF.namespaceId AND ");

        // Taxonomy item to child join
        criteriaBuilder.append(joinId).append(".publicationId=").append(joinId).append("TF.publicationId AND ");

        // finally the fields
        criteriaBuilder.append(joinId).append("TF.").append(taxonomyFieldName).
                append("= :").append(paramUsedForIdentification);

        return criteriaBuilder.toString();
    }
}
