/*
 * Declares read-only accessors for a taxonomy item: its ids, its text, its flags, its depth, left
 * and right values, its related-item count and its keyword relations; KeywordCommon builds on it.
 */
package com.jaldeza.web.content.odata.model;

import java.io.Serializable;
import java.util.List;

public interface TaxonomyItem extends Serializable {
    int getId();
    int getInternalId();
    int getNamespaceId();
    int getPublicationId();
    int getTaxonomyId();
    String getName();
    String getDescription();
    boolean isHasChildren();
    boolean isAbstract();
    boolean isNavigable();
    String getKey();
    int getDepth();
    int getLeft();
    int getRight();
    int getItemType();
    int getTotalRelatedItems();
    /**
     * The wildcard lets an implementation return a list of a concrete relation class such as
     * KeywordRelation.
     */
    List<? extends KeywordRelationCommon> getKeywordRelations();

}
