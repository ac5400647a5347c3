/*
 * Filter operand that renders a long as its decimal text, so 42 becomes "42".
 */
package com.jaldeza.web.content.client.filter;

public class LongFilterParameter extends AbstractFilterParameter<Long> {

    public LongFilterParameter(long parameter) {
        super(parameter);
    }

    @Override
    public String build() {
        return Long.toString(getParameter());
    }
}
