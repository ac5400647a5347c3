package com.jaldeza.web.api.dynamic.formatters;

import com.jaldeza.web.api.dynamic.formatter.WebTaxonomyFormatter;
import com.telmerex.taxonomies.Keyword;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractTaxonomyFormatter implements WebTaxonomyFormatter {

    /**
     * Find a parent keyword based on the Keyword set as the parent
     *
     * @param keywordSearchList List of keywords to search for the parent
     * @param parentKeyword     Parent keyword to look for in the list
     * @return List of matched parent keywords / keywords.
     */
    protected List<Keyword> findParentKeyword(List<Keyword> keywordSearchList, Keyword parentKeyword) {
        if (parentKeyword == null) {
            return Collections.emptyList();
        }

        // Matching is by keyword URI, so a list holding duplicate URIs returns several matches. A
        // null parent returns an empty list instead of searching.
        return keywordSearchList.stream()
                .filter(keyword -> keyword.getKeywordURI().equals(parentKeyword.getKeywordURI()))
                .collect(Collectors.toList());
    }

}
