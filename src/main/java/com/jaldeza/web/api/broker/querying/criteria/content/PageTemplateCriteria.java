package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;

/**
 * <p>Criteria to query Pages based on their page template.</p>
 *
 * <p>Should be used with the {@link SessionAwareQueryBase}.</p>
 *
 * <p><b>Example:</b><br>
 * A criteria to filter all Pages with page template ID 1234 is:<br>
 * <code>new PageTemplateCriteria(1234)</code>
 * </p>
 *
 */
public class PageTemplateCriteria extends Criteria {

    private final int templateId;
    private static final String CRITERIA_NAME = "PageTemplateCriteria";

    /**
     * The template ID is not validated, and the operator always comes from the superclass default.
     */
    public PageTemplateCriteria(final int templateId) {
        super(CRITERIA_NAME);
        this.templateId = templateId;
    }

    public int getTemplateId() {
        // Returns a primitive int, unlike several sibling getters that return Integer.
        return this.templateId;
    }

    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", templateId: " + templateId;
    }
}
