/*
 * Criteria matching one or more keywords within a named category. Each constructor stores the
 * keywords as a list and may take a FieldOperator, which can include LIKE because of the hook
 * override. The signature joins the name, the category and the keyword list.
 */
package com.jaldeza.web.api.broker.querying.criteria.categorization;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeywordCriteria extends Criteria {
    private final String categoryName;
    private final List<String> keywords;

    private static final String CRITERIA_NAME = "KeywordCriteria"; //$NON-NLS-1$

    /**
     * Looks for all documents which meet the keywordcriteria within the given categoryName.
     * 
     * @param categoryName
     * @param keywords
     */
    public KeywordCriteria(String categoryName, String[] keywords) {
        super(CRITERIA_NAME);

        this.categoryName = categoryName;
        // Arrays.asList gives a fixed-size list backed by the caller's array, so later writes to
        // that array show up here, and adding to the list throws.
        this.keywords = Arrays.asList(keywords);
    }

    /**
     * Same array-backed keyword list as the single-operator-free form, but with the operator
     * passed through the base LIKE check.
     */
    public KeywordCriteria(String categoryName, String[] keywords, FieldOperator operator) {
        super(CRITERIA_NAME, operator);

        this.categoryName = categoryName;
        this.keywords = Arrays.asList(keywords);
    }

    public KeywordCriteria(String categoryName, String keyword) {
        super(CRITERIA_NAME);

        this.categoryName = categoryName;
        // A single keyword goes into a growable ArrayList, unlike the fixed-size list built from
        // an array.
        keywords = new ArrayList<String>();
        keywords.add(keyword);
    }

    public KeywordCriteria(String categoryName, String keyword, FieldOperator operator) {
        super(CRITERIA_NAME, operator);

        this.categoryName = categoryName;
        keywords = new ArrayList<String>();
        keywords.add(keyword);
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getKeywords() {
        return keywords;
    }

    /**
     * Keeps LIKE when it is passed in; the value is read during super construction, before
     * categoryName and keywords are assigned.
     */
    @Override
    protected boolean isLikeOperatorApplicable() {
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", categoryName: " + categoryName + ", keywords: " + keywords; //$NON-NLS-1$
    }

    @Override
    public String getSignature() {
        // The list's own toString is used, so category "color" with keywords red and blue gives
        // "KeywordCriteria:color:[red, blue]".
        return super.getSignature() + ":" + categoryName + ":" + keywords;
    }
}
