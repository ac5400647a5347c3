/*
 * Filters items on their creation date by binding ItemCreationDateCriteria to the creationDate
 * field with no table name; getFieldValue supplies the value that the inherited
 * FieldCriteriaStrategy logic uses for that field.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemCreationDateCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link ItemCreationDateCriteria}: the creation date of the item.
 */
public class ItemCreationDateCriteriaStrategy extends FieldCriteriaStrategy<ItemCreationDateCriteria> {

    public ItemCreationDateCriteriaStrategy(BrokerCriteria itemCreationDateCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(itemCreationDateCriteria, ItemCreationDateCriteria.class, null, "creationDate", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The converted date, not the criteria's raw date input, becomes the query value.
        return criteria.getConvertedDate();
    }
}
