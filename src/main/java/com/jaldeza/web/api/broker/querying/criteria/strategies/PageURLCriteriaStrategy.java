/*
 * Restricts results to pages with a given URL by binding PageURLCriteria to the url field of
 * PageMeta; getFieldValue supplies the URL for the inherited FieldCriteriaStrategy logic.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PageURLCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link PageURLCriteria}: the URL of a page.
 */
public class PageURLCriteriaStrategy extends FieldCriteriaStrategy<PageURLCriteria> {

    public PageURLCriteriaStrategy(BrokerCriteria pageURLCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(pageURLCriteria, PageURLCriteria.class, "PageMeta", "url", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The criteria's URL is the value matched against PageMeta.url.
        return criteria.getURL();
    }
}
