/*
 * Marker operand for an absent condition. It is recognized by type and dropped by the composite
 * and the combinators, and building it throws.
 */
package com.jaldeza.web.content.client.filter;

import com.jaldeza.web.api.dynamic.FilterQueryStringParameter;

public class PlaceholderFilterParameter implements FilterQueryStringParameter {

    @Override
    public String build() {
        throw new UnsupportedOperationException("The build method should not be used on " + PlaceholderFilterParameter.class.getName());
    }


}
