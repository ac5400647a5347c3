package com.telmerex.taxonomies.formatters;

import com.telmerex.taxonomies.Keyword;

import java.util.List;

/**
 * This formatter allows to format a set of keywords into a tree hierarchy.
 */
public class TaxonomyHierarchyFormatter extends TaxonomyFormatter
{

    /**
     * Formatting is done by this wrapped formatter, created in either constructor.
     */
    private com.jaldeza.web.api.dynamic.formatters.TaxonomyHierarchyFormatter __taxonomyHierarchyFormatter;

    /**
     * This constructor creates <code>TaxonomyHierarchyFormatter</code> with
     * the default settings.
     */
    public TaxonomyHierarchyFormatter()
    {
        __taxonomyHierarchyFormatter = new com.jaldeza.web.api.dynamic.formatters.TaxonomyHierarchyFormatter();
    }


    /**
     * This constructor creates <code>TaxonomyHierarchyFormatter</code> with
     * the given relinkFloatingChildren parameter.
     */
    public TaxonomyHierarchyFormatter(boolean relinkFloatingChildren)
    {
        // The flag is passed on to govern relinking of keywords whose parent is not in the
        // filtered set.
        __taxonomyHierarchyFormatter = new com.jaldeza.web.api.dynamic.formatters.TaxonomyHierarchyFormatter(relinkFloatingChildren);
    }


    /**
     * This method formats an acquired set of keywords into a hierarchy.
     */
    public Keyword finalizeFiltering(List<Keyword> keywordsList)
    {
        // Returns one Keyword as the root of the tree, not a list.
        return __taxonomyHierarchyFormatter.finalizeFiltering(keywordsList);
    }
}
