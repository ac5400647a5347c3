/*
 * Filters items on their initial publish date by binding ItemInitialPublishDateCriteria to the
 * initialPublishDate field with no table name; getFieldValue supplies the value that the inherited
 * FieldCriteriaStrategy logic uses for that field.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemInitialPublishDateCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link ItemInitialPublishDateCriteria}: the initial publish date of the item.
 */
public class ItemInitialPublishDateCriteriaStrategy extends FieldCriteriaStrategy<ItemInitialPublishDateCriteria> {

    public ItemInitialPublishDateCriteriaStrategy(BrokerCriteria itemInitialPublishDateCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(itemInitialPublishDateCriteria, ItemInitialPublishDateCriteria.class, null, "initialPublishDate", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // Uses the converted date, so the query value is a date rather than the criteria's raw
        // input.
        return criteria.getConvertedDate();
    }
}
