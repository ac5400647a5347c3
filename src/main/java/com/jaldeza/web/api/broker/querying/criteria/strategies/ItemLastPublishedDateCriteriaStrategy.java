/*
 * Filters items on their last publish date by binding ItemLastPublishedDateCriteria to a field
 * with no table name; getFieldValue supplies the value that the inherited FieldCriteriaStrategy
 * logic uses for that field.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemLastPublishedDateCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link ItemLastPublishedDateCriteria}: the last publish date of the item.
 */
public class ItemLastPublishedDateCriteriaStrategy extends FieldCriteriaStrategy<ItemLastPublishedDateCriteria> {

    public ItemLastPublishedDateCriteriaStrategy(BrokerCriteria itemLastPublishedDateCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        // The field name is lastPublishDate, spelled differently from the class name, and is
        // passed to the base exactly as written.
        super(itemLastPublishedDateCriteria, ItemLastPublishedDateCriteria.class, null, "lastPublishDate", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        return criteria.getConvertedDate();
    }
}
