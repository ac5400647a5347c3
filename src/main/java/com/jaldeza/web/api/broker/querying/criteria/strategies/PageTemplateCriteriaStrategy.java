/*
 * Restricts results to pages that use a given template by binding PageTemplateCriteria to the
 * templateId field of PageMeta; getFieldValue supplies the template id for the inherited
 * FieldCriteriaStrategy logic.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PageTemplateCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link PageTemplateCriteria}: the template of a page.
 */
public class PageTemplateCriteriaStrategy extends FieldCriteriaStrategy<PageTemplateCriteria> {

    public PageTemplateCriteriaStrategy(BrokerCriteria pageTemplateCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(pageTemplateCriteria, PageTemplateCriteria.class, "PageMeta", "templateId", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's template id is the value matched against PageMeta.templateId.
        return criteria.getTemplateId();
    }
}
