package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;

/**
 * <p>Criteria for querying all Content Items/Pages/Components of a certain type.</p>
 *
 * <p>Should be used with the {@link ContentQuery}.</p>
 *
 * <p><b>Example:</b><br>
 * A criteria to filter all Pages would be: <code>new ItemTypeCriteria(64)</code>.
 * Now all pages are retrieved, no components or other items.
 * </p>
 */
public class ItemTypeCriteria extends Criteria {
    private final int itemType;
    private static final String CRITERIA_NAME = "ItemTypeCriteria";

    /**
     * The type is a plain int code, as in the example where 64 selects Pages; it is not validated.
     */
    public ItemTypeCriteria(final int itemType) {
        super(CRITERIA_NAME);
        this.itemType = itemType;
    }

    public Integer getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        // No operator is printed, the same as the other operator-less criteria.
        return super.toString() + ", itemType: " + itemType;
    }
}
