package com.telmerex.taxonomies.filters;

import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;

/**
 * Filter classes can be applied during the retrieval of taxonomy keywords.
 * <code>TaxonomyFilter</code> instances indicate what keywords should be
 * included.
 */
public abstract class TaxonomyFilter implements WebTaxonomyFilter {
}
