package com.jaldeza.web.api.dynamic.formatters;

import com.telmerex.taxonomies.Keyword;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rebuilds a parent/child tree from a flat keyword list, using each keyword's left/right bounds to
 * choose parents.
 */
public class TaxonomyHierarchyFormatter extends AbstractTaxonomyFormatter {

    private static final Logger LOG = LoggerFactory.getLogger(TaxonomyHierarchyFormatter.class);

    private final boolean relinkFloatingChildren;

    public TaxonomyHierarchyFormatter() {
        relinkFloatingChildren = true;
    }

    public TaxonomyHierarchyFormatter(boolean relinkFloatingChildren) {
        this.relinkFloatingChildren = relinkFloatingChildren;
    }

    /**
     * Throws a NullPointerException when the list is empty, because no root is ever assigned.
     */
    @Override
    public Keyword finalizeFiltering(List<Keyword> taxonomyKeywords) {
        Iterator<Keyword> keywordIterator = taxonomyKeywords.iterator();
        Keyword rootKeyword = null;

        while (keywordIterator.hasNext()) {

            Keyword taxonomyKeyword = keywordIterator.next();
            List<Keyword> parentKeywords = this.findParentKeyword(taxonomyKeywords, taxonomyKeyword.getParentKeyword());

            // Find all parent keywords in the resultList, set this property in concern to the parent keyword when found.
            if (taxonomyKeyword.getParentKeyword() != null && !parentKeywords.isEmpty()) {

                // Only a parent whose left/right range strictly encloses this keyword is kept; if
                // several match, the last one applied wins.
                parentKeywords.stream()
                        .filter(parentKeyword -> (taxonomyKeyword.getKeywordLeft() > parentKeyword.getKeywordLeft())
                                && taxonomyKeyword.getKeywordRight() < parentKeyword.getKeywordRight())
                        .forEach(taxonomyKeyword::setParentKeyword);
            }
            // No parent in the list: this keyword may be the root node.
            else {
                // Set the possible new rootKeyword to the given keyword
                if (rootKeyword != null &&
                        (taxonomyKeyword.getKeywordLeft() < rootKeyword.getKeywordLeft() &&
                                taxonomyKeyword.getKeywordRight() > rootKeyword.getKeywordRight()) || rootKeyword == null) {
                    // The first orphan becomes the root, and a later orphan replaces it only if
                    // its range strictly encloses the current root.
                    rootKeyword = taxonomyKeyword;
                    LOG.debug("Potential root of the Taxonomy was found: " + rootKeyword.getKeywordName());
                }

                // Floating keywords: link to the first keyword with a lower left and a higher right than the current keyword.
                if (this.relinkFloatingChildren) {
                    // A keyword with no parent (the true root) is skipped, so the root is never
                    // relinked to anything.
                    if (taxonomyKeyword.getParentKeyword() != null) {
                        // Takes the first enclosing keyword in list order, which is not
                        // necessarily the nearest one.
                        for (Keyword newParentKeyword : taxonomyKeywords) {
                            if (newParentKeyword.getKeywordLeft() < taxonomyKeyword.getKeywordLeft() &&
                                    newParentKeyword.getKeywordRight() > taxonomyKeyword.getKeywordRight()) {
                                taxonomyKeyword.setParentKeyword(newParentKeyword);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Set the root keyword's parent to null
        rootKeyword.setParentKeyword(null);
        // A relinked floating keyword can still be the chosen root, so its parent is cleared here
        // after the loop.
        LOG.debug("Root of the Taxonomy used: " + rootKeyword.getKeywordName());
        return rootKeyword;
    }

}
