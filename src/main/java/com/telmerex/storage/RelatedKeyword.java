/*
 * Maps one row of ITEM_CATEGORIES_AND_KEYWORDS, which links a keyword from a taxonomy category to
 * an item in a namespace and publication. The ITEMS_KEY column is mapped twice: once as the
 * writable relatedItemId and once as a lazily loaded, read-only ItemMeta association. The stored
 * link therefore changes only through setRelatedItemId. Equality, hashing and toString use the
 * scalar fields and relatedItemId, and never the association or the generated relationId.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.RelatedKeywordEntity;
import com.telmerex.util.ObjectSize;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "ITEM_CATEGORIES_AND_KEYWORDS")
public class RelatedKeyword extends BaseEntityImpl implements RelatedKeywordEntity {
    private static final int SEVEN = 7;
    private int relationId;
    private int namespaceId;
    private int keywordId;
    private int taxonomyId;
    private String categoryName;
    private String keywordName;
    private int publicationId;
    private int itemId;
    private int taxFacetType;
    private ItemMeta relatedItem;
    private Long relatedItemId;

    /**
     * Returns relationId as an Integer. It is transient so the provider does not map it as a
     * column.
     */
    @Override
    @Transient
    public Object getPK() {
        return relationId;
    }

    /**
     * Primary key assigned from SEQ_ITC_KEY on insert; as a primitive int it reads 0 until then.
     */
    @Override
    @Id
    @Column(name = "RELATION_ID")
    @SequenceGenerator(name = "SEQ_ITC_KEY", sequenceName = "SEQ_ITC_KEY")
    @GeneratedValue(generator = "SEQ_ITC_KEY")
    public int getRelationId() {
        return relationId;
    }

    @Override
    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    @Override
    @Column(name = "NAMESPACE_ID")
    public int getNamespaceId() {
        return namespaceId;
    }

    @Override
    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    @Override
    @Column(name = "KEYWORD_ID")
    public int getKeywordId() {
        return keywordId;
    }

    @Override
    public void setKeywordId(int keywordId) {
        this.keywordId = keywordId;
    }

    @Override
    @Column(name = "TAXONOMY_ID")
    public int getTaxonomyId() {
        return taxonomyId;
    }

    @Override
    public void setTaxonomyId(int taxonomyId) {
        this.taxonomyId = taxonomyId;
    }

    @Override
    @Column(name = "CATEGORY")
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    @Column(name = "KEYWORD")
    public String getKeywordName() {
        return keywordName;
    }

    @Override
    public void setKeywordName(String keywordName) {
        this.keywordName = keywordName;
    }

    @Override
    @Column(name = "PUBLICATION_ID")
    public int getPublicationId() {
        return publicationId;
    }

    @Override
    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    @Override
    @Column(name = "ITEM_REFERENCE_ID")
    public int getItemId() {
        return itemId;
    }

    @Override
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    @Column(name = "TAXFACET_TYPE")
    public int getTaxFacetType() {
        return taxFacetType;
    }

    @Override
    public void setTaxFacetType(int taxFacetType) {
        this.taxFacetType = taxFacetType;
    }

    /**
     * Loaded on first access because of the LAZY fetch. insertable and updatable are false, so
     * assigning a different ItemMeta here leaves ITEMS_KEY unchanged unless relatedItemId is set
     * to match.
     */
    @Override
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ITEMS_KEY", referencedColumnName = "ITEMS_KEY", insertable = false, updatable = false)
    public ItemMeta getRelatedItem() {
        return relatedItem;
    }

    /**
     * The writable mapping of ITEMS_KEY; a null value stores NULL in the link column.
     */
    @Column(name = "ITEMS_KEY")
    public Long getRelatedItemId() {
        return relatedItemId;
    }

    public void setRelatedItemId(Long relatedItemId) {
        this.relatedItemId = relatedItemId;
    }

    @Override
    public void setRelatedItem(ItemMeta relatedItem) {
        this.relatedItem = relatedItem;
    }

    /**
     * Prints relatedItemId rather than relatedItem, so logging the entity does not touch the lazy
     * association. relationId is not printed.
     */
    @Override
    public String toString() {
        return "RelatedKeyword{" +
                "namespaceId=" + namespaceId +
                ", keywordId=" + keywordId +
                ", taxonomyId=" + taxonomyId +
                ", categoryName='" + categoryName + '\'' +
                ", keywordName='" + keywordName + '\'' +
                ", publicationId=" + publicationId +
                ", itemId=" + itemId +
                ", taxFacetType=" + taxFacetType +
                ", relatedItemId=" + relatedItemId +
                '}';
    }

    /**
     * The fixed terms add up to 8 + 28 + 8 + 4 = 48, so the result is 48 plus the sizes of
     * categoryName and keywordName plus the base class amount.
     */
    @Override
    @Transient
    public int getObjectSize() {
        return 8 + ObjectSize.sizeofString(categoryName) +
                ObjectSize.sizeofString(keywordName) + 28 + 8 + 4 +
                super.getObjectSize();
    }

    /**
     * Compares every stored field except relationId and the association, so an unsaved row equals
     * a persisted one with the same values. Objects.equals boxes the int fields but still compares
     * them by value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof RelatedKeyword))
            return false;

        RelatedKeyword that = (RelatedKeyword) o;

        return Objects.equals(namespaceId, that.namespaceId) &&
                Objects.equals(keywordId, that.keywordId) &&
                Objects.equals(taxonomyId, that.taxonomyId) &&
                Objects.equals(publicationId, that.publicationId) &&
                Objects.equals(itemId, that.itemId) &&
                Objects.equals(taxFacetType, that.taxFacetType) &&
                Objects.equals(categoryName, that.categoryName) &&
                Objects.equals(keywordName, that.keywordName) &&
                Objects.equals(relatedItemId, that.relatedItemId);
    }

    /**
     * Uses the same nine fields as equals, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(namespaceId, keywordId, taxonomyId, categoryName,
                keywordName, publicationId, itemId, taxFacetType, relatedItemId);
    }
}
