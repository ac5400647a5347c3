/*
 * Filters items on their modification date by binding ItemModificationDateCriteria to the
 * modificationDate field with no table name; getFieldValue supplies the value that the inherited
 * FieldCriteriaStrategy logic uses for that field.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemModificationDateCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link ItemModificationDateCriteria}: the modification date of the item.
 */
public class ItemModificationDateCriteriaStrategy extends FieldCriteriaStrategy<ItemModificationDateCriteria> {

    public ItemModificationDateCriteriaStrategy(BrokerCriteria itemModificationDateCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(itemModificationDateCriteria, ItemModificationDateCriteria.class, null, "modificationDate", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The converted date, not the criteria's raw input, becomes the query value.
        return criteria.getConvertedDate();
    }
}
