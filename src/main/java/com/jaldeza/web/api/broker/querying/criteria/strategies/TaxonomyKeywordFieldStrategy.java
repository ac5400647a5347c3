/*
 * Matches items through a keyword's field value instead of a keyword id. Subclasses supply six
 * values, and getFrom and getWhere build the aliases and conditions around them. The queried field
 * name is spliced in as a column of the TF alias and its value is bound as a parameter, while
 * taxonomy and publication are always bound for equality. Both methods branch on
 * isIncludeKeywordBranches and must be given the same join id. getWhere returns an empty string
 * when the taxonomy or publication id is -1.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.telmerex.broker.querying.criteria.CriteriaException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base strategy for taxonomy keyword field criteria such as {@link TaxonomyKeywordDescriptionStrategy}.
 * Subclasses should only implement 6 simple methods returning values from their query fields
 */
abstract class TaxonomyKeywordFieldStrategy extends ICriteriaStrategy {
    private static final Logger LOG = LoggerFactory.getLogger(TaxonomyKeywordFieldStrategy.class);

    protected TaxonomyKeywordFieldStrategy(QueryNumberGenerator joinNumberGenerator) {
        super(joinNumberGenerator);
    }

    protected abstract boolean isIncludeKeywordBranches();

    protected abstract String getFieldOperatorAsString();

    protected abstract int getTaxonomyId();

    protected abstract int getPublicationId();

    /**
     * The returned text is written verbatim after "TF." as a column name and is also used as the
     * parameter key.
     */
    protected abstract String getQueriedField();

    protected abstract String getFieldValue();

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        StringBuilder joinBuilder = new StringBuilder("");
        if (isIncludeKeywordBranches()) {
            // With join d1 this yields ",TaxonomyItem as d1TF,TaxonomyItem as d1TF1,RelatedKeyword
            // as d1 ". d1TF holds the keyword whose field matches, and d1TF1 the keyword attached
            // to the item.
            joinBuilder.append(",TaxonomyItem as ").append(joinId).append("TF");
            joinBuilder.append(",TaxonomyItem as ").append(joinId).append("TF1");
            joinBuilder.append(",RelatedKeyword as ").append(joinId).append(" ");

        } else {
            joinBuilder.append(",RelatedKeyword as ").append(joinId);
            // The exact form still needs one TaxonomyItem alias, because the compared field is
            // read from the TF alias rather than from RelatedKeyword.
            joinBuilder.append(",TaxonomyItem as ").append(joinId).append("TF ");
        }
        return joinBuilder.toString();
    }

    @Override
    public String getWhere(String join) {
        StringBuilder builder = new StringBuilder("");
        // The keyword id is not checked here, because the keyword is selected by field value.
        if (getTaxonomyId() != -1 && getPublicationId() != -1) {
            // Parameters are registered in field, taxonomy, publication order before branching, so
            // both forms bind the same three values.
            String fieldParamId = putParam(getQueriedField(), getFieldValue());
            String taxonomyParamId = putParam("taxonomyid", getTaxonomyId());
            String pubParamId = putParam("publicationid", getPublicationId());
            if (isIncludeKeywordBranches()) {
                builder.append(join).append("TF.namespaceId=im.namespaceId AND ");
                builder.append(join).append("TF.publicationId=im.publicationId AND ");
                builder.append(join).append("TF1.taxonomyId=").append(join).append("TF.taxonomyId AND ");
                builder.append(join).append("TF1.namespaceId=").append(join).append("TF.namespaceId AND ");
                builder.append(join).append("TF1.publicationId=").append(join).append("TF.publicationId AND ");
                builder.append("im.namespaceId=").append(join).append(".namespaceId AND ");
                builder.append("im.publicationId=").append(join).append(".publicationId AND ");
                builder.append("im.itemId=").append(join).append(".itemId AND ");
                builder.append(join).append(".keywordId=").append(join).append("TF1.id AND ");
                // For field "description", an operator such as '=' and join d1, this yields
                // "d1TF.description=:<param>".
                final String fieldOperator = getQueriedField() + getFieldOperatorAsString() + ":";
                builder.append(join).append("TF.").append(fieldOperator).append(fieldParamId).append(" AND ");
                builder.append(join).append("TF.taxonomyId= :").append(taxonomyParamId).append(" AND ");
                builder.append(join).append("TF.publicationId= :").append(pubParamId).append(" AND (");
                // The range test accepts d1TF1 when it is d1TF or nested below it, so each d1TF
                // row whose field matches brings in its own subtree.
                builder.append(join).append("TF1.left>=").append(join).append("TF.left AND ");
                builder.append(join).append("TF1.right<=").append(join).append("TF.right)");
            } else {
                builder.append("im.itemId=").append(join).append(".itemId AND ");
                builder.append("im.namespaceId=").append(join).append(".namespaceId AND ");
                builder.append("im.publicationId=").append(join).append(".publicationId AND ");
                // In the exact form the related keyword is d1TF itself, in the same namespace and
                // publication, and the field test applies to it directly.
                builder.append(join).append(".keywordId=").append(join).append("TF.id AND ");
                builder.append(join).append(".namespaceId=").append(join).append("TF.namespaceId AND ");
                builder.append(join).append(".publicationId=").append(join).append("TF.publicationId AND ");
                builder.append(join).append(".publicationId= :").append(pubParamId).append(" AND ");
                builder.append(join).append("TF.taxonomyId= :").append(taxonomyParamId).append(" AND ");
                final String fieldOperator = getQueriedField() + getFieldOperatorAsString() + ":";
                builder.append(join).append("TF.").append(fieldOperator).append(fieldParamId);
            }
        } else {
            LOG.debug("Invalid keywordCriteria, skipping it");
        }
        return builder.toString();
    }
}
