package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * <p>Criteria for querying on the schema title of the Content Item/Page/Component.</p>
 *
 * <p>This criteria can be used with the {@link SessionAwareQueryBase}.</p>
 *
 * <p><b>Example:</b><br>
 * A criteria to filter all Content Items/Pages/Components with a schema that contains 'actor' is:<br>
 * <code>new SchemaTitleCriteria("Actor")</code>
 * </p>
 */
public class SchemaTitleCriteria extends Criteria {

    private final String schemaTitle;
    private static final String CRITERIA_NAME = "SchemaTitleCriteria";

    public SchemaTitleCriteria(final String schemaTitle) {
        super(CRITERIA_NAME);
        this.schemaTitle = schemaTitle;
    }

    /**
     * With LIKE, the title is matched as a pattern; otherwise it is compared as a whole value.
     */
    public SchemaTitleCriteria(final String schemaTitle, final FieldOperator operator) {
        super(CRITERIA_NAME, operator);
        this.schemaTitle = schemaTitle;
    }

    public String getSchemaTitle() {
        return schemaTitle;
    }

    @Override
    public String toString() {
        // The output includes the operator so LIKE and exact matches can be told apart in logs.
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", schemaTitle: " + schemaTitle;
    }

    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
