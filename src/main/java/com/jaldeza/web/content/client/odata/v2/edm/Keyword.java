/*
 * Holds one keyword as an OData entity of the Keywords set in the Telmerex.ContentDelivery
 * namespace. Each field is bound to an EDM property by its annotation and is read or written
 * through plain accessors. Identity is the three values id, publicationId and itemType taken
 * together, named here in a single comma-separated key string. Parent, CustomMetas and
 * KeywordRelations are navigation properties that link it to another Keyword and to lists of
 * related entities. No accessor copies or checks what it stores, so callers share the same objects
 * and lists.
 */
package com.jaldeza.web.content.client.odata.v2.edm;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.web.content.odata.model.KeywordCommon;

import java.io.Serializable;
import java.util.List;

/**
 * Pojo class for Keyword
 */
@EdmEntity(name = "Keyword", namespace = "Telmerex.ContentDelivery", key = "id,publicationId,itemType")
@EdmEntitySet(name = "Keywords")
public class Keyword implements KeywordCommon {

    /**
     * Not unique on its own: keywords with the same id but a different publicationId or itemType
     * are different entities under the declared key.
     */
    @EdmProperty(name = "Id", nullable = false)
    private int id;

    @EdmProperty(name = "InternalId", nullable = false)
    private int internalId;

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    @EdmProperty(name = "TaxonomyId", nullable = false)
    private int taxonomyId;

    @EdmProperty(name = "ItemType", nullable = false)
    private int itemType;

    @EdmProperty(name = "Name", nullable = true)
    private String name;

    @EdmProperty(name = "Description", nullable = true)
    private String description;

    @EdmProperty(name = "Key", nullable = true)
    private String key;

    /**
     * Like the other non-nullable properties this is a primitive, so it has no null state and
     * reads false (or 0 for the ints) until a setter runs.
     */
    @EdmProperty(name = "HasChildren", nullable = false)
    private boolean hasChildren;

    /**
     * The EDM name is Abstract and the accessors are isAbstract and setAbstract, so the bean
     * property is abstract even though the field is isAbstract.
     */
    @EdmProperty(name = "Abstract", nullable = false)
    private boolean isAbstract;

    @EdmProperty(name = "Navigable", nullable = false)
    private boolean navigable;

    @EdmProperty(name = "UsedForIdentification", nullable = false)
    private boolean usedForIdentification;

    /**
     * Depth, Left and Right are stored as independent ints; nothing in this class relates them to
     * each other or to the parent.
     */
    @EdmProperty(name = "Depth", nullable = false)
    private int depth;

    @EdmProperty(name = "Left", nullable = false)
    private int left;

    @EdmProperty(name = "Right", nullable = false)
    private int right;

    @EdmProperty(name = "TotalRelatedItems", nullable = false)
    private int totalRelatedItems;

    /**
     * Holds a whole Keyword, not its key, so repeated getParent calls climb the hierarchy until
     * one returns null.
     */
    @EdmNavigationProperty(name = "Parent", nullable = true)
    private Keyword parent;

    /**
     * This list has a getter but no setter here, so it stays null unless it is assigned without
     * going through this class's accessors.
     */
    @EdmNavigationProperty(name = "CustomMetas", nullable = true)
    private List<CustomMeta> customMetas;

    @EdmNavigationProperty(name = "KeywordRelations", nullable = true)
    private List<KeywordRelation> keywordRelations;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInternalId() {
        return internalId;
    }

    public void setInternalId(int internalId) {
        this.internalId = internalId;
    }

    public int getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public int getTaxonomyId() {
        return taxonomyId;
    }

    public void setTaxonomyId(int taxonomyId) {
        this.taxonomyId = taxonomyId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public void setAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
    }

    public boolean isNavigable() {
        return navigable;
    }

    public void setNavigable(boolean navigable) {
        this.navigable = navigable;
    }

    public boolean isUsedForIdentification() {
        return usedForIdentification;
    }

    public void setUsedForIdentification(boolean usedForIdentification) {
        this.usedForIdentification = usedForIdentification;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getTotalRelatedItems() {
        return totalRelatedItems;
    }

    public void setTotalRelatedItems(int totalRelatedItems) {
        this.totalRelatedItems = totalRelatedItems;
    }

    public Keyword getParent() {
        return parent;
    }

    public void setParent(Keyword parent) {
        this.parent = parent;
    }

    /**
     * Returns the stored list itself, which may be null; changes made to it change this entity.
     */
    public List<CustomMeta> getCustomMetas() {
        return customMetas;
    }

    public List<KeywordRelation> getKeywordRelations() {
        return keywordRelations;
    }

    /**
     * Keeps the caller's list as given, so later changes by the caller show through
     * getKeywordRelations.
     */
    public void setKeywordRelations(List<KeywordRelation> keywordRelations) {
        this.keywordRelations = keywordRelations;
    }
}
