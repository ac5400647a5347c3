package com.telmerex.taxonomies.filters;

/**
 * This class filters keywords based on their concreteness or abstractness.
 */
public class AbstractKeywordFilter extends TaxonomyFilter {
    
    /**
     * Every method of this class forwards to this instance, so it is set once in the constructor
     * and never replaced.
     */
    private com.jaldeza.web.api.dynamic.taxonomies.filters.AbstractKeywordFilter __abstractKeywordFilter;
	/**
	 * The AbstractKeywordFilter constructor.
	 * 
	 * @param admitConcrete
	 *            filter setting for concrete keywords.
	 * @param admitAbstract
	 *            filter setting for abstract keywords.
	 */
	public AbstractKeywordFilter(boolean admitConcrete, boolean admitAbstract) {
		 // Passing false for both flags admits neither concrete nor abstract keywords.
		 __abstractKeywordFilter = new com.jaldeza.web.api.dynamic.taxonomies.filters.AbstractKeywordFilter(admitConcrete, admitAbstract);
    }


    public String filterTaxonomyContext() {
        // The returned strings come entirely from the wrapped filter; this class adds no state of
        // its own.
        return __abstractKeywordFilter.filterTaxonomyContext();
    }


    public String getFilterName() {
        return __abstractKeywordFilter.getFilterName();
    }


    public String toTaxonomyFilterUriRepresentation() {
        return __abstractKeywordFilter.toTaxonomyFilterUriRepresentation();
    }
}
