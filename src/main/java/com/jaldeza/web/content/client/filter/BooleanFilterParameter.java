/*
 * Filter operand that renders a boolean as the literal text "true" or "false".
 */
package com.jaldeza.web.content.client.filter;

public class BooleanFilterParameter extends AbstractFilterParameter<Boolean> {

    public BooleanFilterParameter(boolean parameter) {
        super(parameter);
    }

    @Override
    public String build() {
        return Boolean.toString(getParameter());
    }
}
