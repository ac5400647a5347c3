/*
 * Builds a query condition fragment from two flags on the keyword's abstract column, plus a
 * compact URI form and a readable form; CompositeFilter wraps each non-empty fragment in
 * parentheses and joins it to the others with AND.
 */
package com.jaldeza.web.api.dynamic.taxonomies.filters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractKeywordFilter implements WebTaxonomyFilter {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractKeywordFilter.class);
    public static final String FILTER_NAME = "AbstractKeywordFilter";

    private final boolean filterAbstract;
    private final boolean filterConcrete;

    /**
     * Filters keywords based on their abstract property
     *
     * @param filterConcrete filter keywords that are not abstract
     * @param filterAbstract filter keywords that are abstract
     */
    public AbstractKeywordFilter(boolean filterConcrete, boolean filterAbstract) {
        this.filterAbstract = filterAbstract;
        this.filterConcrete = filterConcrete;
    }

    @Override
    public String filterTaxonomyContext() {
        // With both flags false no clause is appended and the empty string is returned, which
        // CompositeFilter skips.
        StringBuilder outputBuffer = new StringBuilder("");

        if (this.filterAbstract) {
            outputBuffer.append("TF1.abstract=0");
        }

        // Both flags true yields "(TF1.abstract=0 AND TF1.abstract=1) OR TF1.id=TF.id".
        if (this.filterAbstract && filterConcrete) {
            LOG.warn("Filtering for both concrete and abstract keywords will result in an empty taxonomy");
            outputBuffer.append(" AND ");
        }

        if (this.filterConcrete) {
            outputBuffer.append("TF1.abstract=1");
        }

        // The trailing OR lets the row whose TF1.id equals TF.id through whatever the flags
        // select.
        if (!outputBuffer.toString().equals("")) {
            outputBuffer.insert(0, "(");
            outputBuffer.append(") OR TF1.id=TF.id");
        }

        return outputBuffer.toString();
    }

    @Override
    public String toTaxonomyFilterUriRepresentation() {
        // Arguments follow constructor order, concrete first, so new
        // AbstractKeywordFilter(true,false) prints "AbstractKeywordFilter(true,false)".
        return  String.format("AbstractKeywordFilter(%b,%b)", this.filterConcrete, this.filterAbstract);
    }

    @Override
    public String getFilterName() {
        return FILTER_NAME;
    }

    @Override
    public String toString() {
        return "AbstractKeywordFilter (filterAbstract: " + this.filterAbstract + ", filterConcrete: " + this.filterConcrete + ")";
    }
}
