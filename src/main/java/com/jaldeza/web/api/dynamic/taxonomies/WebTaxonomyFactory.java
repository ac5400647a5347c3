/*
 * Declares taxonomy lookups addressed by URI strings. getTaxonomies returns taxonomy URIs for one
 * publication URI. Each getTaxonomyKeywords overload returns a single Keyword for a taxonomy URI,
 * and they differ only in which optional filter, context URI, selected keywords and formatter they
 * accept. getTaxonomyKeyword takes the URI of one keyword rather than of a taxonomy.
 */
package com.jaldeza.web.api.dynamic.taxonomies;

import com.jaldeza.web.api.dynamic.formatter.WebTaxonomyFormatter;
import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.telmerex.taxonomies.Keyword;

public interface WebTaxonomyFactory {

    String[] getTaxonomies(String pubUri);

    Keyword getTaxonomyKeywords(String taxonomyURI);

    Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFormatter taxonomyFormatter);

    Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter taxonomyFilter);

    Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter taxonomyFilter, WebTaxonomyFormatter taxonomyFormatter);

    Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter directFilter, String keywordContextURI);

    Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter directFilter, String contextElementURI, WebTaxonomyFormatter formatter);

    /**
     * The third parameter here is named contextKeyword, in the same String position that the
     * overloads around it call a context element URI.
     */
    Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter directFilter, String contextKeyword, Keyword[] selectedKeywords);

    Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter directFilter, String contextElementURI, Keyword[] selectedKeywords,  WebTaxonomyFormatter formatter);

    Keyword getTaxonomyKeyword(String keywordURI);
}
