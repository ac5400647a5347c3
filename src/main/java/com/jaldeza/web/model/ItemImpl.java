/*
 * Shared base for item metadata exposed through EDM. The constructor copies the values from a
 * storage ItemMeta, and plain getters and setters expose them. The custom metadata is fetched
 * lazily, once, through a ContentClientDataLoader, keyed by publication id and item id. The loader
 * field is transient, so a deserialized instance needs setDataLoader before getCustomMeta can load
 * anything. getObjectSize estimates the footprint from the strings, the categories and any loaded
 * custom metadata.
 */
package com.jaldeza.web.model;

import com.jaldeza.web.util.ContentClientDataLoader;
import com.telmerex.meta.Category;
import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.Item;
import com.telmerex.meta.PageMeta;
import com.telmerex.storage.ItemMeta;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base implementation of Item meta interface which is registered in EDM.
 *
 * @see Item
 */
public abstract class ItemImpl implements Item, ObjectSizeProvider {
    private static final Logger LOG = LoggerFactory.getLogger(ItemImpl.class);

    private int namespaceId;
    private int id;
    private int type;
    private int publicationId;
    private int owningPublicationId;
    private int majorVersion;
    private int minorVersion;
    private String title;
    private Date modificationDate;
    private Date initialPublicationDate;
    private Date lastPublicationDate;
    private Date creationDate;
    private Category[] categories;

    private String author;
    private CustomMeta customMeta;

    /**
     * Fixed base of the size estimate; the string, category and custom-meta sizes are added to it.
     */
    private static final int OBJ_SIZE_INITIAL_VALUE = 164;
    /**
     * Added once, only when a categories array is present.
     */
    private static final int OBJ_SIZE_CATEGORY_ADDON = 16;
    /**
     * Added for each element of the categories array, on top of that category's own reported size.
     */
    private static final int OBJ_SIZE_CATEGORY_LENGTH_MULTIPLIER = 4;

    /**
     * Stays true until a load has run or setCustomMeta has supplied a value; after that,
     * getCustomMeta returns the stored value.
     */
    private boolean loadCustomMetas = true;

    /**
     * Not serialized, so it is null after deserialization until setDataLoader is called.
     */
    private transient ContentClientDataLoader dataLoader;


    /**
     * Constructor
     *
     * @param itemMeta   storage item meta
     * @param dataLoader the metadata loader
     */
    protected ItemImpl(ItemMeta itemMeta, ContentClientDataLoader dataLoader) {

        // The storage ItemMeta must not be null; each value is read from it once, and later
        // changes to it are not seen here.
        this.namespaceId = itemMeta.getNamespaceId();
        this.id = itemMeta.getItemId();
        this.type = itemMeta.getItemType();
        this.publicationId = itemMeta.getPublicationId();
        this.title = itemMeta.getTitle();
        this.author = itemMeta.getTrustee();
        // These getters return boxed values that may be null; null is mapped to 0 so that unboxing
        // into the int fields does not throw.
        this.owningPublicationId = itemMeta.getOwningPublication() != null ? itemMeta.getOwningPublication() : 0;
        this.majorVersion = itemMeta.getMajorVersion() != null ? itemMeta.getMajorVersion() : 0;
        this.minorVersion = itemMeta.getMinorVersion() != null ? itemMeta.getMinorVersion() : 0;
        this.modificationDate = itemMeta.getModificationDate();
        this.initialPublicationDate = itemMeta.getInitialPublishDate();
        this.lastPublicationDate = itemMeta.getLastPublishDate();
        this.creationDate = itemMeta.getCreationDate();
        this.dataLoader = dataLoader;
    }

    protected ItemImpl() {

    }

    /**
     * Gets the object size. Used for caching purpose.
     *
     * @return the object size
     */
    @Override
    public int getObjectSize() {
        // With two categories, for example, the estimate adds 16 + 2 × 4 = 24 plus each category's
        // own size to the base and the title and author sizes. Custom metadata is counted only
        // once it has been loaded or set.
        int value = OBJ_SIZE_INITIAL_VALUE + ObjectSize.sizeofString(title) + ObjectSize.sizeofString(author);
        if (categories != null) {
            value += OBJ_SIZE_CATEGORY_ADDON + categories.length * OBJ_SIZE_CATEGORY_LENGTH_MULTIPLIER;
            for (Category category : categories) {
                value += category.getObjectSize();
            }
        }
        if (customMeta != null) {
            value += customMeta.getObjectSize();
        }
        return value;
    }


    /**
     * {@inheritDoc}
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * {@inheritDoc}
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * {@inheritDoc}
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * {@inheritDoc}
     */
    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }


    /**
     * {@inheritDoc}
     */
    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    /**
     * {@inheritDoc}
     */
    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    /**
     * {@inheritDoc}
     */
    public Date getInitialPublicationDate() {
        return initialPublicationDate;
    }

    public void setInitialPublicationDate(Date initialPublicationDate) {
        this.initialPublicationDate = initialPublicationDate;
    }

    /**
     * {@inheritDoc}
     */
    public Date getLastPublicationDate() {
        return lastPublicationDate;
    }

    public void setLastPublicationDate(Date lastPublicationDate) {
        this.lastPublicationDate = lastPublicationDate;
    }

    /**
     * {@inheritDoc}
     */
    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * {@inheritDoc}
     */
    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    /**
     * {@inheritDoc}
     */
    public int getOwningPublicationId() {
        return owningPublicationId;
    }

    public void setOwningPublicationId(int owningPublicationId) {
        this.owningPublicationId = owningPublicationId;
    }

    /**
     * {@inheritDoc}
     */
    public Category[] getCategories() {
        return categories;
    }

    public void setCategories(Category[] categories) {
        this.categories = categories;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuthor() {
        return author;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CustomMeta getCustomMeta() {
        if (loadCustomMetas) {
            // The flag stays set on this path, so a later call retries the load once a loader is
            // supplied.
            if (dataLoader == null) {
                LOG.error("Could not load custom meta as Data loader is not set.");
                return null;

            }
            Map<String, String> properties = new HashMap<>();
            properties.put("PublicationId", String.valueOf(getPublicationId()));
            properties.put("ItemId", String.valueOf(getId()));
            // A page is keyed by PageMeta, so the loader reads it from the pages; any other item by
            // ItemMeta. The map is passed without wrapping it read-only.
            customMeta = (CustomMeta) dataLoader.loadField(this instanceof PageMeta ? PageMeta.class : ItemMeta.class,
                    "CustomMeta", properties);
            // The flag is cleared only after loadField returns, so a thrown exception leaves
            // loading enabled. A null result, by contrast, is cached and not retried. The cache is
            // not tied to the id, so changing the id or publication afterwards does not trigger a
            // reload.
            loadCustomMetas = false;
        }
        return customMeta;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCustomMeta(CustomMeta customMeta) {
        this.customMeta = customMeta;
        // Stops any later lazy load from replacing the value given here, null included.
        this.loadCustomMetas = false;
    }

    public ContentClientDataLoader getDataLoader() {
        return dataLoader;
    }

    /**
     * Sets the data loader. Used when deserialization is performed.
     *
     * @param dataLoader the metadata loader
     */
    public void setDataLoader(ContentClientDataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    @Override
    public int getNamespaceId() {
        return namespaceId;
    }
}
