/*
 * Exposes a single build method that returns its value as a String.
 */
package com.jaldeza.web.api.dynamic;

public interface FilterQueryStringParameter
{
    public String build();
}
