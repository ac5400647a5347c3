/*
 * Filters items on their type by binding ItemTypeCriteria to the itemType field with no table
 * name; getFieldValue supplies the value that the inherited FieldCriteriaStrategy logic uses for
 * that field.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTypeCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link ItemTypeCriteria}: the type of the item.
 */
public class ItemTypeCriteriaStrategy extends FieldCriteriaStrategy<ItemTypeCriteria> {

    public ItemTypeCriteriaStrategy(BrokerCriteria itemTypeCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(itemTypeCriteria, ItemTypeCriteria.class, null, "itemType", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's item type is the value matched against itemType.
        return criteria.getItemType();
    }
}
