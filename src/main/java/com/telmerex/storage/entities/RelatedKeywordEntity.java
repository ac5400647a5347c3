/*
 * Bean-style contract for a link between an item and a keyword of a category, with a getter and
 * setter for every field. Ids identify the relation, namespace, keyword, taxonomy, publication and
 * item, and the category and keyword names are kept beside the ids. The related item can be
 * attached as an ItemMeta.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.storage.ItemMeta;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

/**
 * Link between an item and a keyword of a category.
 */
@SuppressWarnings("JavaDoc")
public interface RelatedKeywordEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    int getRelationId();

    void setRelationId(int relationId);

    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getKeywordId();

    void setKeywordId(int keywordId);

    int getTaxonomyId();

    void setTaxonomyId(int taxonomyId);

    String getCategoryName();

    void setCategoryName(String categoryName);

    String getKeywordName();

    void setKeywordName(String keywordName);

    int getPublicationId();

    void setPublicationId(int publicationId);

    int getItemId();

    void setItemId(int itemId);

    int getTaxFacetType();

    void setTaxFacetType(int taxFacetType);

    ItemMeta getRelatedItem();

    void setRelatedItem(ItemMeta relatedItem);
}
