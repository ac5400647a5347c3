package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * <p>Criteria for querying on the (container) title of a Content Item/Page/Component.</p>
 *
 * <p>This criteria can be used with the {@link SessionAwareQueryBase}.</p>
 *
 * <p>Additionally, it's possible to filter the query by specifying an operator: LIKE, EQUAL, NOT_EQUAL,
 * GREATER_THAN, LESS_THAN and their added 'OR_EQUAL' versions (except for LIKE).</p>
 *
 * <p><b>Example:</b><br>
 * A criteria to filter all Content Items/Pages/Components containing the 'Dr. Sardonicus' titles is:<br>
 * <code>new ItemTitleCriteria("Dr. Sardonicus")</code>
 * Only if you add the operator LIKE, it will take wildcards into account.
 * </p>
 */
public class ItemTitleCriteria extends Criteria {

    private final String itemTitle;
    private static final String CRITERIA_NAME = "ItemTitleCriteria";

    /**
     * Without an operator, wildcards in the title are not treated as a pattern.
     */
    public ItemTitleCriteria(final String itemTitle) {
        super(CRITERIA_NAME);
        this.itemTitle = itemTitle;
    }

    /**
     * Pass the LIKE operator so that wildcards in the title take effect.
     */
    public ItemTitleCriteria(final String itemTitle, final FieldOperator operator) {
        super(CRITERIA_NAME, operator);
        this.itemTitle = itemTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", itemTitle: " + itemTitle;
    }

    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
