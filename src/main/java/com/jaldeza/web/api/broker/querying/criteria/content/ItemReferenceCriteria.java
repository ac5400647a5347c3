package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;

/**
 * <p>Criteria to query Content Items/Pages/Components directly by their ID.</p>
 *
 * <p>It fetches the Content Item directly, because the other object types (Component, Page, Telmerex object)
 * extend the Content Item object type. This ensures that querying, even by Component, returns only the components,
 * not, for example, the pages.</p>
 *
 * <p>Should be used with the {@link SessionAwareQueryBase}.</p>
 *
 * <p><b>Example:</b><br>
 * You want to get the Content Item with the ID 4540. <br>
 * <code>new ItemReferenceCriteria(4540)</code>
 * </p>
 */
public class ItemReferenceCriteria extends Criteria {

    private final int itemReferenceId;
    private static final String CRITERIA_NAME = "ItemReferenceCriteria";

    /**
     * Any int is accepted; there is no range check on the ID.
     */
    public ItemReferenceCriteria(final int itemReferenceId) {
        super(CRITERIA_NAME);
        this.itemReferenceId = itemReferenceId;
    }

    /**
     * The stored primitive is autoboxed, so this getter never returns null.
     */
    public Integer getItemReferenceId() {
        return itemReferenceId;
    }

    @Override
    public String toString() {
        // The operator comes from the superclass, since no constructor here sets one.
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", itemReferenceId: " + itemReferenceId;
    }
}
