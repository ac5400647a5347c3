/*
 * Wraps one library composite filter and forwards every call to it. Sub-filters added here and the
 * depth, abstractness and property settings are all held by that wrapped instance, and the name,
 * context and URI text come from it.
 */
package com.telmerex.taxonomies.filters;

/**
 * This filter makes configurable collection of sub-filters.
 */
public class CompositeFilter extends TaxonomyFilter {
    /**
     * Sole state, assigned only in the constructor.
     */
    private com.jaldeza.web.api.dynamic.taxonomies.filters.CompositeFilter __compositeFilter;
	
	public CompositeFilter() {
        __compositeFilter = new com.jaldeza.web.api.dynamic.taxonomies.filters.CompositeFilter();
	}


    public String filterTaxonomyContext() {
        return __compositeFilter.filterTaxonomyContext();
    }


    public String getFilterName() {
        return __compositeFilter.getFilterName();
    }


    public String toTaxonomyFilterUriRepresentation() {
        return __compositeFilter.toTaxonomyFilterUriRepresentation();
    }


    /**
     * The parameter is this package's filter type, which implements the library filter interface,
     * so it passes straight to the wrapped composite.
     */
    public void addTaxonomyFilter(com.telmerex.taxonomies.filters.TaxonomyFilter taxonomyFilter) {
        __compositeFilter.addTaxonomyFilter(taxonomyFilter);
    }


    public void depthFiltering(int filterDepth, int direction) {
        __compositeFilter.depthFiltering(filterDepth, direction);
    }


    public void abstractKeywordFiltering(boolean concreteKeywords, boolean abstractKeywords) {
        __compositeFilter.abstractKeywordFiltering(concreteKeywords, abstractKeywords);
    }


    public void propertyKeywordFiltering(boolean filterHasChildren, boolean filterNavigable) {
        __compositeFilter.propertyKeywordFiltering(filterHasChildren, filterNavigable);
    }
}
