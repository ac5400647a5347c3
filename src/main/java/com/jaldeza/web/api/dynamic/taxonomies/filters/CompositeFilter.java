package com.jaldeza.web.api.dynamic.taxonomies.filters;

import com.telmerex.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Combines its child filters into a single query fragment: non-depth filters are ANDed together,
 * and depth filters are ORed together.
 */
public class CompositeFilter implements WebTaxonomyFilter {

    public static final String FILTER_NAME = "CompositeFilter";

    private final List<WebTaxonomyFilter> filterList;

    /**
     * Construct an composite filter by adding the filters you like to combine.
     */
    public CompositeFilter() {
        this.filterList = new ArrayList<>();
    }

    /**
     * Returns the list of filters for the dynamic context
     *
     * @return List of filters as currently set in this filter
     */
    public List<WebTaxonomyFilter> getCompositeFilters() {
        // Returns the live list, so any change made by a caller alters this filter.
        return this.filterList;
    }

    /**
     * Example: A, Depth1, B, Depth2 becomes "((a) AND (b)) AND (((d1) OR (d2)))". If either part is
     * empty, only the other part is returned.
     */
    @Override
    public String filterTaxonomyContext() {
        if (!filterList.isEmpty()) {
            Iterator<WebTaxonomyFilter> filterIterator = filterList.iterator();
            StringBuilder outputBuffer = new StringBuilder("");
            List<DepthFilter> depthFilters = new ArrayList<>();

            // Append the individual filters sequentially all but depth, for depth do this in the next part...
            while (filterIterator.hasNext()) {
                WebTaxonomyFilter filter = filterIterator.next();
                // Filters are identified by name, so any filter reporting DepthFilter.FILTER_NAME
                // must actually be a DepthFilter or the cast will fail.
                if (!filter.getFilterName().equals(DepthFilter.FILTER_NAME)) {

                    // A child filter that returns an empty fragment is skipped, so no " AND " is
                    // left behind it.
                    String filterContext = filter.filterTaxonomyContext();
                    if (StringUtils.isNotEmpty(filterContext)) {
                        if (!outputBuffer.toString().equals("")) {
                            outputBuffer.append(" AND ");
                        }

                        outputBuffer.append("(").append(filterContext).append(")");
                    }
                } else {
                    // Keep all the depthFilters in mind to apply more then 1
                    depthFilters.add((DepthFilter) filter);
                }
            }

            // Parentheses keep each child's internal OR clause from binding with the surrounding
            // ANDs.
            if (StringUtils.isNotEmpty(outputBuffer.toString())) {
                outputBuffer.insert(0, "(");
                outputBuffer.append(")");
            }

            String filterQuery = outputBuffer.toString();

            // Generate the composite depth filter, if more then one is set it might extend the filterQuery...
            String depthFilterQuery = generateDepthFiltersQuery(depthFilters);

            StringBuilder generatedQuery = new StringBuilder("");

            if (StringUtils.isNotEmpty(filterQuery) && StringUtils.isNotEmpty(depthFilterQuery)) {
                generatedQuery.append(filterQuery);
                generatedQuery.append(" AND (");
                generatedQuery.append(depthFilterQuery);
                generatedQuery.append(")");
            } else {
                generatedQuery.append(filterQuery);
                generatedQuery.append(depthFilterQuery);
            }

            return generatedQuery.toString();
        }

        return "";
    }


    private String generateDepthFiltersQuery(List<DepthFilter> depthFilters) {
        StringBuilder outputBuffer = new StringBuilder("");
        for (DepthFilter depthFilter : depthFilters) {

            if (StringUtils.isNotEmpty(outputBuffer.toString())) {
                outputBuffer.append(" OR ");
            }

            outputBuffer.append("(");
            outputBuffer.append(depthFilter.filterTaxonomyContext());
            outputBuffer.append(")");
        }
        // A single depth filter is wrapped only once, and it is the caller that adds the outer
        // group.
        if (StringUtils.isNotEmpty(outputBuffer.toString()) && depthFilters.size() > 1) {
            outputBuffer.insert(0, "(");
            outputBuffer.append(")");
        }

        return outputBuffer.toString();
    }


    @Override
    public String toTaxonomyFilterUriRepresentation() {
        if (this.filterList.isEmpty()) {
            return "";
        }

        // Child filters are serialised in insertion order, and an empty composite serialises to an
        // empty string rather than "CompositeFilter()".
        String compositeFilterSubFilters = this.filterList.stream()
                .map(WebTaxonomyFilter::toTaxonomyFilterUriRepresentation)
                .collect(Collectors.joining(","));

        return "CompositeFilter(" + compositeFilterSubFilters + ")";
    }

    @Override
    public String getFilterName() {
        return FILTER_NAME;
    }

    /**
     * Adds an additional filter to the composite filter
     *
     * @param taxonomyFilter Filter to add to the composite filter
     */
    public void addTaxonomyFilter(WebTaxonomyFilter taxonomyFilter) {
        this.filterList.add(taxonomyFilter);
    }

    /**
     * Adds an additional filter to the composite filter,
     *
     * @param maximumDepth   maximum depth to filter; if you do not want to limit the depth use DepthFilter.UNLIMITED_DEPTH
     * @param filterDirection filter direction could DepthFilter.FILTER_DOWN (1) or DepthFilter.FILTER_UP(0)
     */
    public void depthFiltering(int maximumDepth, int filterDirection) {
        this.filterList.add(new DepthFilter(maximumDepth, filterDirection));
    }

    /**
     * Adds an additional filter to the composite filter,
     *
     * @param filterConcrete filter concrete keywords i.e. not isAbstract (true) filter on AND not isAbstract (false) on AND
     * @param filterAbstract filter abstract keywords i.e. isAbstract (true) filter on AND not isAbstract (false) on AND
     */
    public void abstractKeywordFiltering(boolean filterConcrete, boolean filterAbstract) {
        this.filterList.add(new AbstractKeywordFilter(filterConcrete, filterAbstract));
    }

    /**
     * Adds an additional filter to the composite filter,
     *
     * @param filterHasChildren filter keywords with at least one child (true)
     * @param filterNavigable   filter navigable keywords (true)
     */
    public void propertyKeywordFiltering(boolean filterHasChildren, boolean filterNavigable) {
        this.filterList.add(new KeywordPropertyFilter(filterHasChildren, filterNavigable));
    }


    @Override
    public String toString() {
        String compositeFilter = "CompositeFilter:";
        for (WebTaxonomyFilter taxonomyFilter : this.filterList) {
            compositeFilter += " " + taxonomyFilter.toString();
        }
        return compositeFilter;
    }
}
