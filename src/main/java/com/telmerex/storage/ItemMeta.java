/*
 * Persists the common metadata of a published item as a row of ITEMS, the root table of a
 * joined-inheritance hierarchy whose subclasses add their own tables. An instance is either built
 * empty, with zero versions and every date set to now, or copied from an Item. In the second case
 * the Item's optional custom metadata and categories are expanded into child CustomMetaValue and
 * RelatedKeyword lists. Each child is stamped with this item's namespace, item, publication and
 * type ids. JPA maps the getters, so the provider reads and writes state through these accessors,
 * and equals and hashCode rest on the same four ids.
 */
package com.telmerex.storage;

import com.telmerex.api.ItemMetaBase;
import com.telmerex.meta.Category;
import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.Item;
import com.telmerex.meta.NameValuePair;
import com.telmerex.storage.entities.CustomMetaValueEntity;
import com.telmerex.storage.entities.ItemMetaEntity;
import com.telmerex.util.CMURI;
import com.telmerex.util.ObjectSize;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ItemMeta class
 *
 * This is the base class for storing item meta data, subclass BaseEntityImpl
 */
@Entity
@Inheritance(strategy=InheritanceType.JOINED)
@Table(name = "ITEMS")
public class ItemMeta extends BaseEntityImpl implements ItemMetaBase,ItemMetaEntity {

    private static final Logger LOG = LoggerFactory.getLogger(ItemMeta.class);

    /**
     * Surrogate key from SEQ_ITEMS_KEY; it stays null until the provider assigns it on persist,
     * and getPK returns it as is.
     */
    private Long entityId;

    private int namespaceId;

    private int itemId;

    private int publicationId;

    /**
     * Boxed so the nullable version and owning publication columns can load as null; the no-arg
     * constructor starts all three at zero.
     */
    private Integer majorVersion;

    private Integer minorVersion;

    private Integer owningPublication;

    private int itemType;

    private String itemSelector;

    private String title;

    private Date creationDate;

    private Date initialPublishDate;

    private Date lastPublishDate = null;

    /**
     * Defaults to "unknown"; neither constructor changes it, so rows built from an Item keep this
     * value unless setTrustee is called.
     */
    private String trustee = "unknown";

    private Date modificationDate;

    /**
     * Both lists start empty so a fresh instance can be iterated without a null check;
     * setCustomMeta and setRelatedKeywords replace these lists rather than appending to them.
     */
    private List<CustomMetaValue> customMetaValues = new ArrayList<>();

    private List<RelatedKeyword> relatedKeywords = new ArrayList<>();

    private static final int TWO = 2;

    private static final int FOUR = 4;

    private static final int SEVEN = 7;

    /**
     * The provider needs this constructor to instantiate before loading. Each date gets its own
     * Calendar call, so the four timestamps may differ slightly; loaded values overwrite them.
     */
    public ItemMeta()
    {
        this.majorVersion = 0;
        this.minorVersion = 0;
        this.owningPublication = 0;
        this.creationDate = Calendar.getInstance().getTime();
        this.initialPublishDate = Calendar.getInstance().getTime();
        this.lastPublishDate = Calendar.getInstance().getTime();
        this.modificationDate = Calendar.getInstance().getTime();
    }

    /**
     * The scalar fields are copied first because setCustomMeta and setRelatedKeywords stamp every
     * child with the ids already held here; calling them earlier would give the children zero ids.
     * Null custom metadata or null categories leave the empty lists in place.
     */
    public ItemMeta( Item item, CustomMeta customMeta, int itemType )
    {
        this.namespaceId = item.getNamespaceId();
        this.itemId = item.getId();
        this.publicationId = item.getPublicationId();
        this.majorVersion = item.getMajorVersion();
        this.minorVersion = item.getMinorVersion();
        this.owningPublication = item.getOwningPublicationId();
        this.title = item.getTitle();
        this.creationDate = item.getCreationDate();
        this.initialPublishDate = item.getInitialPublicationDate();
        this.lastPublishDate = item.getLastPublicationDate();
        this.modificationDate = item.getModificationDate();
        this.itemType = itemType;
        if( customMeta != null ) {
            setCustomMeta( customMeta );
        }
        if( item.getCategories() != null ){
            setRelatedKeywords( item.getCategories() );
        }
    }

    /**
     * Rebuilds customMetaValues from scratch with one CustomMetaValue per value of each name-value
     * pair. A pair named color holding two values yields two entries, both keyed color, and an
     * empty map leaves an empty list. The key name comes from the pair's own name, not the map
     * key.
     */
    @Override
    public void setCustomMeta( CustomMeta customMeta )
    {
        this.customMetaValues = new ArrayList<>(  );

        Map<String,NameValuePair> nameValuePairs = customMeta.getNameValues();
        for( Map.Entry<String,NameValuePair> entry : nameValuePairs.entrySet() ){
            NameValuePair valuePair = entry.getValue();
            for( Object obj : valuePair.getMultipleValues() ){
                CustomMetaValue metaValue;
                // The declared metadata type selects the constructor, and a value whose runtime
                // class does not match that type fails the cast with ClassCastException. Any type
                // other than DATE or FLOAT is treated as text, and StorageUtils decides whether
                // that text is flagged for LOB storage.
                switch( valuePair.getMetadataType() ){
                    case DATE:
                        metaValue = new CustomMetaValue( ( Date ) obj );
                        break;
                    case FLOAT:
                        metaValue = new CustomMetaValue( ( Float ) obj );
                        break;
                    case STRING:
                    default:
                        metaValue = new CustomMetaValue( ( String ) obj,
                                                         StorageUtils.shouldStoreCustomMetaValueAsLob((String) obj) );
                }
                // Each value copies the parent's ids at this moment; later id changes on this item
                // are not carried over to values already built.
                metaValue.setNamespaceId( this.namespaceId );
                metaValue.setItemId( this.itemId );
                metaValue.setItemType( this.itemType );
                metaValue.setPublicationId( this.publicationId );
                metaValue.setKeyName( valuePair.getName() );
                this.customMetaValues.add( metaValue );
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transient
    public Object getPK()
    {
        return entityId;
    }

    /**
     * Returns the entity ID, generated from the SEQ_ITEMS_KEY sequence.
     * @return the entity ID
     */
    @Id
    @Column(name = "ITEMS_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_ITEMS_KEY", sequenceName = "SEQ_ITEMS_KEY")
    @GeneratedValue(generator = "SEQ_ITEMS_KEY")
    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    @Override
    @Column(name = "NAMESPACE_ID")
    public int getNamespaceId() {
        return this.namespaceId;
    }

    @Override
    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    @Override
    @Column(name = "PUBLICATION_ID")
    public int getPublicationId() {
        return this.publicationId;
    }

    @Override
    @Column(name = "ITEM_REFERENCE_ID")
    public int getItemId() {
        return this.itemId;
    }

    @Override
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public void setPublicationId(int pubId) {
        this.publicationId = pubId;
    }

    @Override
    @Column(nullable = true,name = "MAJOR_VERSION")
    public Integer getMajorVersion() {
        return this.majorVersion;
    }

    @Override
    public void setMajorVersion(Integer majorVersion) {
        this.majorVersion = majorVersion;
    }

    @Override
    @Column(nullable = true,name = "MINOR_VERSION")
    public Integer getMinorVersion() {
        return this.minorVersion;
    }

    @Override
    public void setMinorVersion(Integer minorVersion) {
        this.minorVersion = minorVersion;
    }

    @Override
    @Column(nullable = true,name = "OWNING_PUBLICATION_ID")
    public Integer getOwningPublication() {
        return this.owningPublication;
    }

    @Override
    public void setOwningPublication(Integer owningPublication) {
        this.owningPublication = owningPublication;
    }

    @Override
    @Column(name = "ITEM_TYPE")
    public int getItemType() {
        return this.itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    @Column(name = "TITLE")
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    @Column(nullable = true,name = "CREATION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getCreationDate() {
        return this.creationDate;
    }

    @Override
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    @Column(nullable = true,name = "INITIAL_PUBLICATION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getInitialPublishDate() {
        return this.initialPublishDate;
    }

    @Override
    public void setInitialPublishDate(Date dbDate) {
        this.initialPublishDate = dbDate;
    }

    @Override
    @Column(nullable = true,name = "LAST_PUBLISHED_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastPublishDate() {
        return this.lastPublishDate;
    }

    @Override
    public void setLastPublishDate(Date date) {
        this.lastPublishDate = date;
    }

    @Override
    @Column(name = "TRUSTEE")
    public String getTrustee() {
        return this.trustee;
    }

    @Override
    public void setTrustee(String trustee) {
        this.trustee = trustee;
    }

    @Override
    @Column(name = "ITEM_SELECTOR")
    public String getItemSelector() {
        return this.itemSelector;
    }

    @Override
    public void setItemSelector(String itemSelector) {
        this.itemSelector = itemSelector;
    }

    @Override
    @Column(nullable = true,name = "MODIFICATION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getModificationDate() {
        return this.modificationDate;
    }

    @Override
    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    /**
     * Eager and join-fetched, so the values arrive in the same query as the item. The association
     * is mapped by each value's relatedItem, so the link column is written from that side, not
     * from this list.
     */
    @Override
    @OneToMany(mappedBy="relatedItem", fetch = FetchType.EAGER)
    @Fetch(FetchMode.JOIN)
    public List<CustomMetaValue> getCustomMetaValues() {
        return this.customMetaValues;
    }

    @Override
    public void setCustomMetaValues( List<CustomMetaValue> customMetaValues )
    {
        this.customMetaValues = customMetaValues; 
    }

    /**
     * A one-to-many is lazy by default, and this one loads with a separate select. Lists read from
     * the database are ordered by category name, then keyword name, while lists built by
     * setRelatedKeywords keep the order they were given in.
     */
    @Override
    @OneToMany(mappedBy="relatedItem")
    @Fetch(FetchMode.SELECT)
    @OrderBy("categoryName ASC, keywordName ASC")
    public List<RelatedKeyword> getRelatedKeywords() {
        return relatedKeywords;
    }

    @Override
    public void setRelatedKeywords( List<RelatedKeyword> relatedKeywords )
    {
        this.relatedKeywords = relatedKeywords;
    }

    /**
     * Flattens the categories into one RelatedKeyword per keyword, replacing any earlier list; an
     * empty array gives an empty list. Keyword and taxonomy ids come from parsing the two URIs,
     * and item ids come from this item's getters, so those ids must already be set.
     */
    @Override
    public void setRelatedKeywords( Category[] categories )
    {
        this.relatedKeywords = new ArrayList<>();
        for( Category category : categories ){
            for( com.telmerex.taxonomies.Keyword keyword : category.getKeywordList() ){
                final RelatedKeyword relatedKeyword = new RelatedKeyword();
                // -1 marks ids that could not be parsed. Both ids are assigned only after both
                // URIs parse, so if the keyword URI parses but the taxonomy URI fails, both stay
                // -1 while the facet type still comes from the parsed keyword URI.
                int keywordId = -1;
                int taxonomyId = -1;
                // When the keyword URI itself fails to parse, the facet type is taken from this
                // placeholder.
                CMURI keywordURI = new CMURI(null, -1, -1, -1, -1);
                try {
                    keywordURI = new CMURI( keyword.getKeywordURI() );
                    CMURI taxonomyURI = new CMURI( keyword.getTaxonomyURI() );
                    keywordId = keywordURI.getItemId();
                    taxonomyId = taxonomyURI.getItemId();
                } catch( ParseException e ) {
                    LOG.warn( "Unable to parse the URI's for related keyword, assuming legacy keyword relations. Keyword uri is " +
                            " {}," +
                            " taxonomy uri is {}" , keyword.getKeywordURI(), keyword.getTaxonomyURI() );
                }
                relatedKeyword.setKeywordId( keywordId );
                relatedKeyword.setTaxonomyId( taxonomyId );
                relatedKeyword.setCategoryName( category.getName() );
                relatedKeyword.setKeywordName( keyword.getKeywordName() );
                relatedKeyword.setNamespaceId( this.getNamespaceId() );
                relatedKeyword.setPublicationId( this.getPublicationId() );
                relatedKeyword.setItemId( this.getItemId() );
                relatedKeyword.setTaxFacetType( keywordURI.getItemType() );
                this.relatedKeywords.add( relatedKeyword );
            }
        }
    }

    @Override
    public String toString() {
        return "ItemMeta{" +
                "entityId=" + entityId +
                ", namespaceId=" + namespaceId +
                ", itemId=" + itemId +
                ", publicationId=" + publicationId +
                ", majorVersion=" + majorVersion +
                ", minorVersion=" + minorVersion +
                ", owningPublication=" + owningPublication +
                ", itemType=" + itemType +
                ", itemSelector='" + itemSelector + '\'' +
                ", title='" + title + '\'' +
                ", creationDate=" + creationDate +
                ", initialPublishDate=" + initialPublishDate +
                ", lastPublishDate=" + lastPublishDate +
                ", trustee='" + trustee + '\'' +
                ", modificationDate=" + modificationDate +
                ", customMetaValues=" + customMetaValues +
                ", relatedKeywords=" + relatedKeywords +
                '}';
    }

    /**
     * Returns the approximate size of this class for memory size estimation purposes
     * @return approx. size of this class in bytes
     */
    @Transient
    @Override
    public int getObjectSize() {
        // A fixed base for this class's own fields, plus the three strings' sizes and each custom
        // meta value's own estimate, then the BaseEntityImpl share. Related keywords are not
        // counted. The null check covers a null list passed to setCustomMetaValues.
        int size = 164;
        size += ObjectSize.sizeofString(title) + ObjectSize.sizeofString(trustee) + ObjectSize.sizeofString(itemSelector);
        if ( customMetaValues != null ) {
            for ( CustomMetaValueEntity customMetaValue : customMetaValues ) {
                size += customMetaValue.getObjectSize();
            }
        }
        size += super.getObjectSize();
        return size;
    }

    @Override
    public boolean equals( Object o )
    {
        // Equality rests only on namespace, item, publication and item type; entityId, versions
        // and dates are ignored. The exact class check keeps a KeywordMeta from equalling a plain
        // ItemMeta with the same ids.
        if( this == o ){ return true; }
        if( o == null || getClass() != o.getClass() ){ return false; }
        ItemMeta itemMeta = ( ItemMeta ) o;
        return itemId == itemMeta.itemId && publicationId == itemMeta.publicationId &&
                namespaceId == itemMeta.namespaceId && itemType == itemMeta.itemType;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields that equals compares, which keeps the two consistent for
        // hash-based collections.
        return Objects.hash(namespaceId, itemId, publicationId, itemType );
    }
}
