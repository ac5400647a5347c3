package com.jaldeza.web.api.dynamic.formatters;

import com.telmerex.taxonomies.Keyword;

import java.util.Iterator;
import java.util.List;

/**
 * Flattens the keywords into a single level in which every keyword is a direct child of one root.
 */
public class TaxonomyListFormatter extends AbstractTaxonomyFormatter {


    @Override
    public Keyword finalizeFiltering(List<Keyword> taxonomyKeywords) {

        Iterator<Keyword> keywordIterator = taxonomyKeywords.iterator();
        Keyword rootKeyword = null;

        while (keywordIterator.hasNext()) {

            Keyword taxonomyKeyword = keywordIterator.next();
            List<Keyword> parentKeywords = this.findParentKeyword(taxonomyKeywords, taxonomyKeyword.getParentKeyword());

            if (taxonomyKeyword.getParentKeyword() != null && !parentKeywords.isEmpty()) {
                // Do nothing here...
            }
            // No parent in the list: treat this keyword as the root node.
            else {
                // When several keywords have no parent in the list, the last one wins and earlier
                // candidates keep their cleared parent.
                rootKeyword = taxonomyKeyword;
                rootKeyword.setParentKeyword(null);
            }
        }

        // Set the root node as the parent of the rest of the keywords.
        keywordIterator = taxonomyKeywords.iterator();
        // Throws a NullPointerException if no root was found, for example when the list is empty.
        while (keywordIterator.hasNext()) {
            Keyword taxonomyKeyword = keywordIterator.next();
            // The root is compared by URI so that it does not become its own parent.
            if (!taxonomyKeyword.getKeywordURI().equals(rootKeyword.getKeywordURI())) {
                taxonomyKeyword.setParentKeyword(rootKeyword);
            }
        }

        return rootKeyword;
    }
}
