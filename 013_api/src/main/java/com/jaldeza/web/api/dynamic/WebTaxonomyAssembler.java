package com.jaldeza.web.api.dynamic;

import com.telmerex.taxonomies.Keyword;

public interface WebTaxonomyAssembler {

    /**
     * Both overloads return a StringBuffer. The second takes keyword ids plus a Keyword array
     * named excludeTaxonomyIds.
     */
    public StringBuffer assembleTaxonomy(final String publicationId, final String taxonomyId, final boolean highlightCurrentKeyword, final boolean wrapInLink, final boolean includeKeywordDescriptionInLinkTitle, final String pageURI, final String taxonomyExtensionName);

    public StringBuffer assembleTaxonomy(final String publicationId, final String[] keywordIds, final Keyword[] excludeTaxonomyIds, final String taxonomyExtensionName, final boolean includeCount, final boolean restrictKeywordsByPublications, final boolean highlightCurrentKeyword, final String pageURI, final String targetPageURI);

}
