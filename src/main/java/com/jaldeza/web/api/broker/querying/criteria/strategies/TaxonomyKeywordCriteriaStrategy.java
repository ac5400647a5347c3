/*
 * Restricts items to those tagged with one specific keyword, given by taxonomy, publication and
 * keyword ids, and optionally also to keywords beneath it. getFrom and getWhere apply the same
 * validity test: if any of the three ids is -1, both return an empty string, so the criterion adds
 * nothing and only logs. Otherwise both branch on isIncludeKeywordBranches, and getWhere refers to
 * the TF and TF1 aliases that getFrom adds for the same join string. Every comparison here is a
 * fixed equality; the criteria's operator is not used.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Query strategy for {@link TaxonomyKeywordCriteria}
 *
 */
public class TaxonomyKeywordCriteriaStrategy extends ICriteriaStrategy {
    private static final Logger LOG = LoggerFactory.getLogger(TaxonomyKeywordCriteriaStrategy.class);
    private TaxonomyKeywordCriteria criteria;

    /**
     * Accepts only TaxonomyKeywordCriteria instances and throws CriteriaException for any other
     * type.
     */
    public TaxonomyKeywordCriteriaStrategy(final BrokerCriteria taxonomyKeywordCriteria, final QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        if (taxonomyKeywordCriteria instanceof TaxonomyKeywordCriteria) {
            criteria = (TaxonomyKeywordCriteria) taxonomyKeywordCriteria;
        } else {
            throw new CriteriaException("criteria type is not TaxonomyKeywordCriteria");
        }
    }

    @Override
    public String getFrom(final String joinString) {
        StringBuilder joinBuilder = new StringBuilder("");
        // Applies the same three -1 checks as getWhere, in a different order, and treats any -1 as
        // an invalid keyword.
        if (criteria.getTaxonomyId() != -1 && criteria.getPublicationId() != -1 && criteria.getKeywordId() != -1) {
            if (criteria.isIncludeKeywordBranches()) {
                // With join k1 this yields ", TaxonomyItem as k1TF, TaxonomyItem as k1TF1,
                // RelatedKeyword as k1 ". Here k1TF is the requested keyword and k1TF1 is the
                // keyword actually attached to the item.
                joinBuilder.append(", TaxonomyItem as ").append(joinString).append("TF");
                joinBuilder.append(", TaxonomyItem as ").append(joinString).append("TF1");
                joinBuilder.append(", RelatedKeyword as ").append(joinString).append(" ");
            } else {
                // Without branches no TaxonomyItem alias is needed, because all three ids are
                // matched on RelatedKeyword directly.
                joinBuilder.append(", RelatedKeyword as ").append(joinString).append(" ");
            }
        } else {
            LOG.warn("Invalid keyword specified, not generating join");
        }
        return joinBuilder.toString();
    }

    @Override
    public String getWhere(final String join) {
        StringBuilder builder = new StringBuilder("");
        // All three parameters are bound only after this check passes, so a skipped criterion
        // registers no parameters.
        if ( criteria.getTaxonomyId() != -1 && criteria.getKeywordId() != -1 && criteria.getPublicationId() != -1 ) {
            // setup params
            String keywordParamId = putParam("keywordid", criteria.getKeywordId());
            String taxonomyParamId = putParam("taxonomyid", criteria.getTaxonomyId());
            String pubParamId = putParam("publicationid", criteria.getPublicationId());
            if ( criteria.isIncludeKeywordBranches() ) {
                // k1TF is pinned to the item's namespace and publication, and k1TF1 to k1TF's
                // taxonomy, namespace and publication, so both sides of the range test below come
                // from one tree.
                builder.append(join).append("TF.namespaceId=im.namespaceId AND ");
                builder.append(join).append("TF.publicationId=im.publicationId AND ");
                builder.append(join).append("TF1.taxonomyId=").append(join).append("TF.taxonomyId AND ");
                builder.append(join).append("TF1.namespaceId=").append(join).append("TF.namespaceId AND ");
                builder.append(join).append("TF1.publicationId=").append(join).append("TF.publicationId AND ");
                builder.append("im.namespaceId=").append(join).append(".namespaceId AND ");
                builder.append("im.itemId=").append(join).append(".itemId AND ");
                builder.append("im.publicationId=").append(join).append(".publicationId AND ");
                builder.append(join).append(".keywordId=").append(join).append("TF1.id AND ");
                // The three bound values select k1TF. The closing left/right test then accepts any
                // k1TF1 whose range nests inside k1TF's, including k1TF itself.
                builder.append(join).append("TF.id= :").append(keywordParamId).append(" AND ");
                builder.append(join).append("TF.taxonomyId= :").append(taxonomyParamId).append(" AND ");
                builder.append(join).append("TF.publicationId= :").append(pubParamId).append(" AND (");
                builder.append(join).append("TF1.left>=").append(join).append("TF.left AND ");
                builder.append(join).append("TF1.right<=").append(join).append("TF.right)");
            } else {
                builder.append("im.namespaceId=").append(join).append(".namespaceId AND ");
                builder.append("im.itemId=").append(join).append(".itemId AND ");
                builder.append("im.publicationId=").append(join).append(".publicationId AND ");
                // In exact mode the related keyword row must carry all three requested ids.
                builder.append(join).append(".keywordId= :").append(keywordParamId).append(" AND ");
                builder.append(join).append(".taxonomyId= :").append(taxonomyParamId).append(" AND ");
                builder.append(join).append(".publicationId= :").append(pubParamId);
            }
        } else {
            LOG.debug("Invalid keywordCriteria, skipping it");
        }
        return builder.toString();
    }
}
