package com.telmerex.taxonomies.filters;

/**
 * This class can be used to filter keywords by their properties: whether they
 * have children and whether they are navigable.
 */
public class KeywordPropertyFilter extends TaxonomyFilter {
    /**
     * All answers come from this wrapped filter, built once in the constructor.
     */
    private com.jaldeza.web.api.dynamic.taxonomies.filters.KeywordPropertyFilter __keywordPropertyFilter;
	
	public KeywordPropertyFilter(boolean filterHasChildren,
			boolean filterNavigable) {
        // The two flags filter on having children and being navigable.
        __keywordPropertyFilter = new com.jaldeza.web.api.dynamic.taxonomies.filters.KeywordPropertyFilter(filterHasChildren, filterNavigable);
	}

    public String filterTaxonomyContext() {
        return __keywordPropertyFilter.filterTaxonomyContext();
    }


    public String getFilterName() {
        return __keywordPropertyFilter.getFilterName();
    }


    public String toTaxonomyFilterUriRepresentation() {
        return __keywordPropertyFilter.toTaxonomyFilterUriRepresentation();
    }
}
