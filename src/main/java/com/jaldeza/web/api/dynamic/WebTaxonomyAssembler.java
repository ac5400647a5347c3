package com.jaldeza.web.api.dynamic;

import com.telmerex.taxonomies.Keyword;

public interface WebTaxonomyAssembler {

    /**
     * Both overloads return a StringBuffer. The second takes keyword ids plus a Keyword array
     * named selectedKeywords.
     */
    public StringBuffer assembleTaxonomy(final String taxonomyURI, final String contextKeyword, final boolean showRoot, final boolean showEmptyKeywords, final boolean showDescription, final String pageRedirect, final String keywordParameterName);

    public StringBuffer assembleTaxonomy(final String taxonomyURI, final String[] expandKeywords, final Keyword[] selectedKeywords, final String contextKeyword, final boolean showRoot, final boolean showEmptyKeywords, final boolean showDescription, final String pageRedirect, final String keywordParameterName);

}
