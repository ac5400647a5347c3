/*
 * Declares a filter over taxonomy items. It takes the items, a String-keyed map of keyword meta
 * and a String-keyed map of further values, and returns a list of taxonomy items.
 */
package com.jaldeza.web.api.dynamic.taxonomies.filters;

import com.telmerex.api.KeywordMetaBase;
import com.telmerex.api.TaxonomyItemBase;

import java.util.List;
import java.util.Map;

public interface GeneralTaxonomyFilter {

    List<? extends TaxonomyItemBase> filter(List<? extends TaxonomyItemBase> paramList, Map<String, ? extends KeywordMetaBase> paramMap, Map<String, Object> paramMap1);
}
