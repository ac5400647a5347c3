/*
 * Static factory for filter expressions. The as*FP methods wrap values as leaf operands,
 * and/or/eq/le/ge combine operands into CompositeFilterParameter trees, and placeholders stand for
 * an absent condition. Because and/or collapse two placeholders into one placeholder, an
 * expression built only from absent conditions stays a placeholder. For example,
 * and(asPlaceholderFP(), asStringFP("x")) builds to just "x".
 */
package com.jaldeza.web.content.client.filter;

import com.jaldeza.web.api.dynamic.FilterQueryStringParameter;

public final class FilterUtil {

    private FilterUtil() {
    }

    /**
     * Returning a fresh placeholder lets the caller keep chaining and/or calls; a composite of two
     * placeholders would throw when built.
     */
    public static FilterQueryStringParameter and(FilterQueryStringParameter left, FilterQueryStringParameter right) {
        if (isPlaceholderFP(left) && isPlaceholderFP(right)) {
            return asPlaceholderFP();
        }
        return new CompositeFilterParameter(left, FilterOperator.AND, right);
    }

    public static FilterQueryStringParameter or(FilterQueryStringParameter left, FilterQueryStringParameter right) {
        if (isPlaceholderFP(left) && isPlaceholderFP(right)) {
            return asPlaceholderFP();
        }
        return new CompositeFilterParameter(left, FilterOperator.OR, right);
    }

    /**
     * eq, le and ge do not check for placeholders. A placeholder operand makes the composite
     * render only the other side, with no operator.
     */
    public static FilterQueryStringParameter eq(FilterQueryStringParameter left, FilterQueryStringParameter right) {
        return new CompositeFilterParameter(left, FilterOperator.EQ, right);
    }

    public static FilterQueryStringParameter le(FilterQueryStringParameter left, FilterQueryStringParameter right) {
        return new CompositeFilterParameter(left, FilterOperator.LE, right);
    }

    public static FilterQueryStringParameter ge(FilterQueryStringParameter left, FilterQueryStringParameter right) {
        return new CompositeFilterParameter(left, FilterOperator.GE, right);
    }

    public static FilterQueryStringParameter asStringFP(String filterParameter) {
        return new StringFilterParameter(filterParameter);
    }

    public static FilterQueryStringParameter asLongFP(long filterParameter) {
        return new LongFilterParameter(filterParameter);
    }

    public static FilterQueryStringParameter asBooleanFP(boolean filterParameter) {
        return new BooleanFilterParameter(filterParameter);
    }

    public static FilterQueryStringParameter asPlaceholderFP() {
        return new PlaceholderFilterParameter();
    }

    /**
     * Placeholders are recognized by type, not identity, so any PlaceholderFilterParameter
     * instance counts as one.
     */
    public static boolean isPlaceholderFP(FilterQueryStringParameter filterParameter) {
        return (filterParameter instanceof PlaceholderFilterParameter);
    }

}
