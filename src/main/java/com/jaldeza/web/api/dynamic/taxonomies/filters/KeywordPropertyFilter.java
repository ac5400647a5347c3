/*
 * Builds a condition fragment requiring navigable and/or has-children flags on TF1, in the same
 * shape as AbstractKeywordFilter, plus URI and readable forms.
 */
package com.jaldeza.web.api.dynamic.taxonomies.filters;

public class KeywordPropertyFilter implements WebTaxonomyFilter {

    public static final String FILTER_NAME = "KeywordPropertyFilter";

    private final boolean filterHasChildren;
    private final boolean filterNavigable;

    /**
     * Filter keywords that have at least one child or navigable keywords
     *
     * @param filterHasChildren filter keywords with at least one child (true)
     * @param filterNavigable   filter navigable keywords (true)
     */
    public KeywordPropertyFilter(boolean filterHasChildren, boolean filterNavigable) {
        this.filterHasChildren = filterHasChildren;
        this.filterNavigable = filterNavigable;
    }

    @Override
    public String filterTaxonomyContext() {
        StringBuilder outputBuffer = new StringBuilder("");

        // Both flags false gives an empty string, which CompositeFilter leaves out.
        if (this.filterNavigable) {
            outputBuffer.append("TF1.navigable=1");
        }

        // Both true gives "(TF1.navigable=1 AND TF1.hasChildren=1) OR TF1.id=TF.id"; unlike the
        // abstract filter, this combination logs nothing.
        if (this.filterHasChildren && filterNavigable) {
            outputBuffer.append(" AND ");
        }

        if (this.filterHasChildren) {
            outputBuffer.append("TF1.hasChildren=1");
        }

        // The OR clause keeps the row whose TF1.id equals TF.id even when it fails the property
        // checks.
        if (!outputBuffer.toString().equals("")) {
            outputBuffer.insert(0, "(");
            outputBuffer.append(") OR TF1.id=TF.id");
        }

        return outputBuffer.toString();
    }

    @Override
    public String toTaxonomyFilterUriRepresentation() {
        // Order is hasChildren then navigable, matching the constructor, e.g.
        // "KeywordPropertyFilter(true,false)".
        return String.format("KeywordPropertyFilter(%b,%b)", this.filterHasChildren, this.filterNavigable);
    }

    @Override
    public String getFilterName() {
        return FILTER_NAME;
    }

    @Override
    public String toString() {
        return "KeywordPropertyFilter (filterHasChildren: " + this.filterHasChildren + ", filterNavigable: " + this.filterNavigable + ")";
    }
}
