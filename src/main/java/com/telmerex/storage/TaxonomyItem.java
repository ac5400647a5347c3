/*
 * Maps one row of the TAXFACETS table to a taxonomy node, in a single table shared with subclasses
 * that the string in ITEM_SELECTOR tells apart. Each node carries its scope ids (namespace,
 * publication, taxonomy), its parent as a string key, tree data (depth, left and right bounds,
 * child flag) and two related-item counts. A persisted total can be hidden for the current object
 * by a transient override. Keyword relations are cascaded and loaded with the item, and
 * getPK/setPK expose the generated internal id as the generic key.
 */
package com.telmerex.storage;

import com.telmerex.api.TaxonomyItemBase;
import com.telmerex.util.ObjectSize;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The mapping annotations sit on the getters, so JPA uses property access: the provider reads and
 * writes through these getter/setter pairs, and renaming either half of a pair changes or breaks
 * the column mapping.
 */
@Entity
@Table(name = "TAXFACETS")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ITEM_SELECTOR", discriminatorType = DiscriminatorType.STRING)
public class TaxonomyItem extends BaseEntityImpl implements TaxonomyItemBase
{
    /**
     * Database primary key, filled from sequence SEQ_TAXFACETS on insert and 0 before that; it is
     * separate from id, which is the FACET_ID column.
     */
    private int internalId;
    private int id;
    private int namespaceId;
    private int publicationId;
    private int taxonomyId;
    private String parent;
    private boolean hasChildren;
    private boolean isAbstract;
    private boolean isNavigable;
    private String key;
    private int depth;
    private int left;
    private int right;
    private int itemType;
    /**
     * -1 means no override is set, and getRelatedItems then reports totalRelatedItems; this value
     * is never stored.
     */
    private int relatedItems = -1;
    private int totalRelatedItems;

    private static final int THREE = 3;
    private static final int ELEVEN = 11;

    /**
     * Starts as an empty list so addKeywordRelation works on a new instance; if
     * setKeywordRelations is passed null, a later addKeywordRelation throws NullPointerException.
     */
    private List<KeywordRelation> keywordRelations = new ArrayList<>();

    public TaxonomyItem()
    {
    }

    /**
     * Sets only the three scope ids; every other field keeps its default (0, false or null), and
     * relatedItems stays -1.
     */
    public TaxonomyItem(int namespaceId, int publicationId, int taxonomyId)
    {
        this.namespaceId = namespaceId;
        this.publicationId = publicationId;
        this.taxonomyId = taxonomyId;
    }

    @Override
    @Id
    @Column(name = "NODE_ID")
    @SequenceGenerator(name = "SEQ_TAXFACETS", sequenceName = "SEQ_TAXFACETS")
    @GeneratedValue(generator = "SEQ_TAXFACETS")
    public int getInternalId()
    {
        return internalId;
    }

    public void setInternalId(int internalId)
    {
        this.internalId = internalId;
    }

    @Override
    @Column(name = "FACET_ID")
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    @Column(name = "NAMESPACE_ID")
    public int getNamespaceId()
    {
        return namespaceId;
    }

    public void setNamespaceId(int namespaceId)
    {
        this.namespaceId = namespaceId;
    }

    @Override
    @Column(name = "PUBLICATION_ID")
    public int getPublicationId()
    {
        return publicationId;
    }

    public void setPublicationId(int publicationId)
    {
        this.publicationId = publicationId;
    }

    @Column(name = "TAXONOMY_ID")
    public int getTaxonomyId()
    {
        return taxonomyId;
    }

    public void setTaxonomyId(int taxonomyId)
    {
        this.taxonomyId = taxonomyId;
    }

    @Column(name = "FACET_PARENT")
    public String getParent()
    {
        return parent;
    }

    public void setParent(String parent)
    {
        this.parent = parent;
    }

    @Column(name = "FACET_HASCHILDREN")
    public boolean isHasChildren()
    {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren)
    {
        this.hasChildren = hasChildren;
    }

    @Column(name = "FACET_ISABSTRACT")
    public boolean isAbstract()
    {
        return isAbstract;
    }

    /**
     * The getter isAbstract gives the property name "abstract", so the setter must be named
     * setAbstract for the provider to pair the two.
     */
    public void setAbstract(boolean anAbstract)
    {
        isAbstract = anAbstract;
    }

    @Column(name = "FACET_ISNAVIGABLE")
    public boolean isNavigable()
    {
        return isNavigable;
    }

    public void setNavigable(boolean navigable)
    {
        isNavigable = navigable;
    }

    @Column(name = "FACET_KEY")
    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    @Column(name = "FACET_DEPTH")
    public int getDepth()
    {
        return depth;
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }

    @Override
    @Column(name = "FACET_LEFT")
    public int getLeft()
    {
        return left;
    }

    public void setLeft(int left)
    {
        this.left = left;
    }

    @Override
    @Column(name = "FACET_RIGHT")
    public int getRight()
    {
        return right;
    }

    public void setRight(int right)
    {
        this.right = right;
    }

    @Override
    @Column(name = "FACET_ITEMTYPE")
    public int getItemType()
    {
        return itemType;
    }

    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }

    /**
     * Not mapped, so its value lives only on this object. For example, with totalRelatedItems 7
     * this returns 7; after setRelatedItems(3) it returns 3, and setRelatedItems(-1) brings back
     * the stored total.
     */
    @Transient
    public int getRelatedItems()
    {
        if(relatedItems == -1)
        {
            return totalRelatedItems;
        }
        return relatedItems;
    }

    public void setRelatedItems(int relatedItems)
    {
        this.relatedItems = relatedItems;
    }

    @Column(name = "TOTAL_RELATEDITEMS")
    public int getTotalRelatedItems()
    {
        return totalRelatedItems;
    }

    public void setTotalRelatedItems(int totalRelatedItems)
    {
        this.totalRelatedItems = totalRelatedItems;
    }

    /**
     * Keyword relations are loaded eagerly with a subselect, so the relations of all loaded
     * taxonomy items are fetched together instead of one query per item.
     *
     * @return the keyword relations of this taxonomy item
     */
    @OneToMany(mappedBy = "taxonomyItem", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    public List<KeywordRelation> getKeywordRelations()
    {
        return keywordRelations;
    }

    public void setKeywordRelations(List<KeywordRelation> keywordRelationEntities)
    {
        this.keywordRelations = keywordRelationEntities;
    }

    /**
     * Only appends to the list. Because the mapping uses mappedBy, the foreign key comes from the
     * relation's taxonomyItem, which this method does not set; cascade ALL then persists the
     * relation together with this item.
     */
    @Transient
    public void addKeywordRelation(KeywordRelation keywordRelation)
    {
        keywordRelations.add(keywordRelation);
    }

    @Override
    @Transient
    public Object getPK()
    {
        // Autoboxes internalId to an Integer, so the key is 0 until the item has been persisted.
        return internalId;
    }

    @Override
    @Transient
    public void setPK(Object objectInternalId)
    {
        // The cast and unboxing throw ClassCastException for a key that is not an Integer and
        // NullPointerException for null.
        this.internalId = (Integer)objectInternalId;
    }

    @Override
    @Transient
    public int getObjectSize()
    {
        // fixed field sizes plus the parent and key strings on top of the superclass size
        return 52 + (ObjectSize.sizeofString(parent) + ObjectSize.sizeofString(key)) + 1 + super.getObjectSize();
    }

    /**
     * Prints the raw relatedItems field, so it can show -1 where getRelatedItems would report the
     * total. It also prints each keyword relation through that relation's own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TaxonomyItem{");
        sb.append("internalId=").append(internalId);
        sb.append(", id=").append(id);
        sb.append(", namespaceId=").append(namespaceId);
        sb.append(", publicationId=").append(publicationId);
        sb.append(", taxonomyId=").append(taxonomyId);
        sb.append(", parent='").append(parent).append('\'');
        sb.append(", hasChildren=").append(hasChildren);
        sb.append(", isAbstract=").append(isAbstract);
        sb.append(", isNavigable=").append(isNavigable);
        sb.append(", key='").append(key).append('\'');
        sb.append(", depth=").append(depth);
        sb.append(", left=").append(left);
        sb.append(", right=").append(right);
        sb.append(", itemType=").append(itemType);
        sb.append(", relatedItems=").append(relatedItems);
        sb.append(", totalRelatedItems=").append(totalRelatedItems);
        sb.append(", keywordRelations=").append(keywordRelations);
        sb.append('}');
        return sb.toString();
    }
}
