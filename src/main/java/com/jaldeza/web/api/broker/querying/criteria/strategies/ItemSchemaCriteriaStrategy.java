/*
 * Restricts results to components of one schema by binding ItemSchemaCriteria to the schemaId
 * field of ComponentMeta; getFieldValue supplies the schema id for the inherited
 * FieldCriteriaStrategy logic.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemSchemaCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link ItemSchemaCriteria}: the schema of a component.
 */
public class ItemSchemaCriteriaStrategy extends FieldCriteriaStrategy<ItemSchemaCriteria> {

    public ItemSchemaCriteriaStrategy(BrokerCriteria itemSchemaCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        // Names ComponentMeta where the item field strategies pass null, which places the field on
        // that table.
        super(itemSchemaCriteria, ItemSchemaCriteria.class, "ComponentMeta", "schemaId", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        return criteria.getSchemaId();
    }
}
