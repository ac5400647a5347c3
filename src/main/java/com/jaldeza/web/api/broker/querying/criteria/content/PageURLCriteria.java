package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

/**
 * <p>Criteria for querying a page by a specified url.</p>
 *
 * <p>Should be used with the {@link ContentQuery}.</p>
 *
 * <p><b>Example:</b><br>
 * If a page with the URL /system/menu_li/item38.html and schema:
 * /schemas/PageSchema.xsd exists and we specify a like condition
 * of: /system/menu_li/* then the page will be retrieved</p>
 */
public class PageURLCriteria extends Criteria {

    private final String url;
    private static final String CRITERIA_NAME = "PageURLCriteria";

    public PageURLCriteria(final String url) {
        super(CRITERIA_NAME);
        this.url = url;
    }

    public PageURLCriteria(final String url, final FieldOperator operator) {
        super(CRITERIA_NAME, operator);
        this.url = url;
    }

    public String getURL() {
        return this.url;
    }

    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", pageURL: " + url;
    }

    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }
}
