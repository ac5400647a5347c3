package com.telmerex.taxonomies.formatters;

import com.telmerex.taxonomies.Keyword;

import java.util.List;

/**
 * This formatter represents taxonomy elements as list.
 */
public class TaxonomyListFormatter extends TaxonomyFormatter
{

    /**
     * Formatting is done by this wrapped formatter, created in the constructor.
     */
    private com.jaldeza.web.api.dynamic.formatters.TaxonomyListFormatter __taxonomyListFormatter;

    /**
     * Creates a TaxonomyListFormatter.
     */
    public TaxonomyListFormatter()
    {
        __taxonomyListFormatter = new com.jaldeza.web.api.dynamic.formatters.TaxonomyListFormatter();
    }


    /**
     * This method formats an acquired set of keywords as a list.
     */
    public Keyword finalizeFiltering(List<Keyword> keywordsList)
    {
        // Returns a single Keyword holding the list, not a list.
        return __taxonomyListFormatter.finalizeFiltering(keywordsList);
    }
}
