/*
 * Filter operand whose text is the wrapped string unchanged, with no quoting or escaping added.
 */
package com.jaldeza.web.content.client.filter;

public class StringFilterParameter extends AbstractFilterParameter<String> {

    public StringFilterParameter(String parameter) {
        super(parameter);
    }

    @Override
    public String build() {
        return getParameter();
    }
}
