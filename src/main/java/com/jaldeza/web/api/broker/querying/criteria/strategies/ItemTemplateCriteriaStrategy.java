/*
 * Restricts results to components presented with a given template. The field is templateId of
 * ComponentPresentationMeta, and getJoin is overridden so that this table is tied to im by
 * component id and publication instead of through the base join.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTemplateCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link ItemTemplateCriteria}: the template of a presentation of a component.
 */
public class ItemTemplateCriteriaStrategy extends FieldCriteriaStrategy<ItemTemplateCriteria> {

    public ItemTemplateCriteriaStrategy(BrokerCriteria itemTemplateCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(itemTemplateCriteria, ItemTemplateCriteria.class, "ComponentPresentationMeta", "templateId",
                joinNumberGenerator);
    }

    @Override
    protected String getJoin(String joinId) {
        // Ties the alias to im on both componentId and publicationId; the trailing AND must be
        // followed by the field condition.
        return "im.itemId=" + joinId + ".componentId AND im.publicationId=" + joinId + ".publicationId AND ";
    }

    @Override
    protected Object getFieldValue() {
        return criteria.getTemplateId();
    }
}
