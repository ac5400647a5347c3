package com.jaldeza.web.api.broker.querying.criteria.categorization;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class composes a criteria for keywords in a category for a page or component.
 */
public class CategorizationCriteria extends Criteria {
    /**
     * Matches documents tagged with any of the given keywords in one category of one publication.
     */
    private final int publicationId;
    private final List<String> keywords;
    private final String category;

    private static final String CRITERIA_NAME =
            "CategorizationCriteria"; //$NON-NLS-1$

    /**
     * Looks for all documents which meet the keywordcriteria within the given category and publicationId.
     * 
     * @param publicationId
     * @param category
     * @param keywords
     */
    public CategorizationCriteria(int publicationId, String category, String[] keywords) {
        super(CRITERIA_NAME);

        this.publicationId = publicationId;
        this.category = category;
        // Arrays.asList is backed by the caller's array and fixed in size, so later changes to
        // that array show here.
        this.keywords = Arrays.asList(keywords);
    }

    @Override
    public String getSignature() {
        // Folds publication, category and keywords into the name, as in
        // "CategorizationCriteria5:Colors:[Red, Blue]".
        return super.getSignature() + publicationId + ":" + category + ":" + keywords;
    }

    /**
     * Looks for all documents which meet the keywordcriteria within the given category and publicationId.
     * 
     * @param publicationId
     * @param category
     * @param keyword
     */
    public CategorizationCriteria(int publicationId, String category, String keyword) {
        super(CRITERIA_NAME);

        this.publicationId = publicationId;
        this.category = category;
        // The single-keyword form builds a growable list, unlike the array form.
        keywords = new ArrayList<String>();
        keywords.add(keyword);
    }

    public int getPublicationId() {
        return publicationId;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return super.toString() + ", publicationId: " + publicationId + ", category: " + category + ", keywords: " + keywords; //$NON-NLS-1$
    }
}
