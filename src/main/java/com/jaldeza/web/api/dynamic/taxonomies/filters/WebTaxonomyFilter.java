/*
 * Describes a taxonomy filter by its name, a context string and a URI-form representation of
 * itself.
 */
package com.jaldeza.web.api.dynamic.taxonomies.filters;

public interface WebTaxonomyFilter {

    public abstract String getFilterName();

    public abstract String filterTaxonomyContext();

    public abstract String toTaxonomyFilterUriRepresentation();
}
