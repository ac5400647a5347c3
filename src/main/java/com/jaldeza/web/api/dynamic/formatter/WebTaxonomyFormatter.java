/*
 * Declares one step that reduces a list of keywords to a single Keyword.
 */
package com.jaldeza.web.api.dynamic.formatter;

import com.telmerex.taxonomies.Keyword;

import java.util.List;

public interface WebTaxonomyFormatter {

    public abstract Keyword finalizeFiltering(List<Keyword> paramList);
}
