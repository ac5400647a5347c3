package com.telmerex.taxonomies.formatters;

import com.jaldeza.web.api.dynamic.formatter.WebTaxonomyFormatter;

/**
 * Format classes can be applied during the retrieval of taxonomy keywords.
 * The format specifies how the resulting keywords are organized.
 */
public abstract class TaxonomyFormatter implements WebTaxonomyFormatter
{
}
