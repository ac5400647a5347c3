package com.telmerex.taxonomies.filters;

/**
 * This class filters keywords according to a maximum depth and direction.
 */
public class DepthFilter extends TaxonomyFilter {


    /**
     * Depth and direction are fixed at construction; there are no setters.
     */
    private com.jaldeza.web.api.dynamic.taxonomies.filters.DepthFilter __depthFilter;

    /**
     * Up filtering direction.
     */
    public final static int FILTER_UP = 0;

    /**
     * Down filtering direction.
     */
    public final static int FILTER_DOWN = 1;

    /**
     * Use this constant as a depth to perform unlimited depth filtering.
     */
    public static final int UNLIMITED_DEPTH = -1;
	
	/**
	 * Pass UNLIMITED_DEPTH to remove the depth limit; direction is FILTER_UP or FILTER_DOWN.
	 */
	public DepthFilter(int depth, int direction)
	{
        __depthFilter = new com.jaldeza.web.api.dynamic.taxonomies.filters.DepthFilter(depth, direction);
	}


    public String filterTaxonomyContext() {
        return __depthFilter.filterTaxonomyContext();
    }


    public String getFilterName() {
        return __depthFilter.getFilterName();
    }


    public String toTaxonomyFilterUriRepresentation() {
        return __depthFilter.toTaxonomyFilterUriRepresentation();
    }
}
