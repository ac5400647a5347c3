package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;

/**
 * <p>Criteria for querying on the schema ID of the Content Item/Page/Component.</p>
 *
 * <p>This criteria can be used with the {@link SessionAwareQueryBase}.</p>
 *
 * <p><b>Example:</b><br>
 * A criteria to filter all Content Items/Pages/Components with schema ID 123 would be:<br>
 * <code>new ItemSchemaCriteria(123)</code>
 * </p>
 */
public class ItemSchemaCriteria extends Criteria {

    private final int schemaId;
    private static final String CRITERIA_NAME = "ItemSchemaCriteria";

    /**
     * Only the superclass default operator applies, because no constructor accepts a
     * FieldOperator.
     */
    public ItemSchemaCriteria(final int schemaId) {
        super(CRITERIA_NAME);
        this.schemaId = schemaId;
    }

    /**
     * Autoboxed from a primitive, so the result is never null.
     */
    public Integer getSchemaId() {
        return schemaId;
    }

    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", schemaId: " + schemaId;
    }
}
