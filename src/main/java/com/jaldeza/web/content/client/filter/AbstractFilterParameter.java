/*
 * Base for filter operands that wrap one typed value; each subclass turns that value into query
 * text in build().
 */
package com.jaldeza.web.content.client.filter;

import com.jaldeza.web.api.dynamic.FilterQueryStringParameter;

public abstract class AbstractFilterParameter<T> implements FilterQueryStringParameter {

    private final T parameter;

    protected AbstractFilterParameter(T parameter) {
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }

}
