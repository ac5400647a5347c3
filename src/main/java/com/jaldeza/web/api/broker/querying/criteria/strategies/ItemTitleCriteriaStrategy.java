/*
 * Filters items on their title by binding ItemTitleCriteria to the title field with no table name;
 * getFieldValue supplies the value that the inherited FieldCriteriaStrategy logic uses for that
 * field.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTitleCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link ItemTitleCriteria}: the title of the item.
 */
public class ItemTitleCriteriaStrategy extends FieldCriteriaStrategy<ItemTitleCriteria> {

    public ItemTitleCriteriaStrategy(BrokerCriteria itemTitleCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(itemTitleCriteria, ItemTitleCriteria.class, null, "title", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's title is the value matched against the title field.
        return criteria.getItemTitle();
    }
}
