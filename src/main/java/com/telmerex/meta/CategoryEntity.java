/*
 * Contract for a named category whose keywords are TaxonomyKeywordEntity objects, readable as
 * entities or as names and settable from either form.
 */
package com.telmerex.meta;

import com.telmerex.taxonomies.entities.TaxonomyKeywordEntity;
import com.telmerex.util.ObjectSizeProvider;

public interface CategoryEntity extends ObjectSizeProvider {
    String getName();

    void setName(String name);

    String[] getKeywords();

    TaxonomyKeywordEntity[] getKeywordList();

    void setKeywords(String[] keywordNames);

    void setKeywords(TaxonomyKeywordEntity[] keywords);

    void addKeyword(TaxonomyKeywordEntity keyword);
}
