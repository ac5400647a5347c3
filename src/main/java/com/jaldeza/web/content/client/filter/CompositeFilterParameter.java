/*
 * Binary filter expression that joins two operands with an operator and renders them as a
 * parenthesised string. A placeholder on either side drops the operator, so only the other side is
 * rendered.
 */
package com.jaldeza.web.content.client.filter;

import com.jaldeza.web.api.dynamic.FilterQueryStringParameter;

public class CompositeFilterParameter implements FilterQueryStringParameter {

    private final FilterQueryStringParameter left;

    private final FilterQueryStringParameter right;

    private final FilterOperator operator;

    public CompositeFilterParameter(FilterQueryStringParameter left, FilterOperator operator, FilterQueryStringParameter right) {
        this.left = left;
        this.right = right;
        this.operator = operator;
    }

    @Override
    public String build() {
        // When both sides are placeholders, right.build() is called and the placeholder throws.
        // FilterUtil.and and or return a placeholder in that case instead of building such a
        // composite.
        if (FilterUtil.isPlaceholderFP(left)) {
            return right.build();
        }
        if (FilterUtil.isPlaceholderFP(right)) {
            return left.build();
        }
        // Operator names carry their own surrounding spaces, so eq("Id", 5) renders as "(Id eq
        // 5)". Nesting adds a pair of parentheses per level, e.g. "((A eq 1) and (B eq 2))".
        return '(' + left.build() + operator.getOperationName() + right.build() + ')';
    }

    @Override
    public String toString() {
        final String separator = "=";
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());
        sb.append('{');
        // toString calls build on both operands, so it throws if either one is a placeholder.
        sb.append("left").append(separator).append(left.build()).append(',');
        sb.append("operator").append(separator).append(operator.getOperationName()).append(',');
        sb.append("right").append(separator).append(right.build());
        sb.append('}');
        return sb.toString();
    }
}
