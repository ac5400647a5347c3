/*
 * Filters items by id: ItemReferenceCriteria is bound to the itemId field with no table name, and
 * getFieldValue hands the criteria's reference id to the inherited FieldCriteriaStrategy logic.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemReferenceCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link ItemReferenceCriteria}: the id of the item.
 */
public class ItemReferenceCriteriaStrategy extends FieldCriteriaStrategy<ItemReferenceCriteria> {

    public ItemReferenceCriteriaStrategy(BrokerCriteria itemReferenceCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(itemReferenceCriteria, ItemReferenceCriteria.class, null, "itemId", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The reference id is the value matched against itemId.
        return criteria.getItemReferenceId();
    }
}
