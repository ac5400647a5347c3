package com.jaldeza.web.model;

import com.jaldeza.web.util.ContentClientDataLoader;
import com.telmerex.meta.BinaryMeta;
import com.telmerex.meta.ComponentMeta;
import com.telmerex.meta.CustomMeta;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;
import com.telmerex.util.StringUtils;
import com.telmerex.util.TCDURI;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lightweight metadata representation of multimedia component.
 *
 * @see BinaryMeta
 */
public class BinaryMetaImpl implements BinaryMeta, ObjectSizeProvider {

    private static final Logger LOG = LoggerFactory.getLogger(BinaryMetaImpl.class);

    private static final int OBJ_SIZE_INITIAL_VALUE = 33;

    private int namespaceId;
    private String type;
    private TCDURI uri;
    private String path;
    private String urlPath;
    private boolean isComponent;
    private String description;
    private String structureGroupId;
    private CustomMeta customMeta;
    private boolean loadCustomMetas = true;

    private transient ContentClientDataLoader dataLoader;

    /**
     * Constructor
     *
     * @param namespaceId      the namespace id
     * @param uri              uri of component
     * @param structureGroupId structure group id which is used for publishing this multimedia
     * @param type             binary type
     * @param path             where multimedia is published in publication folder
     * @param description      description of multimedia
     * @param isComponent      if multimedia is represented by separate component meta
     * @param urlPath          corresponding url path to file
     * @param dataLoader        the metadata loader
     */
    public BinaryMetaImpl(int namespaceId, TCDURI uri, String structureGroupId, String type, String path,
                          String description, boolean isComponent, String urlPath, ContentClientDataLoader dataLoader) {

        this.namespaceId = namespaceId;
        this.uri = uri;
        this.type = type;
        this.path = path;
        this.description = description;
        this.isComponent = isComponent;
        this.urlPath = urlPath;
        // The structure group id is normalized once here, and every getter sees that form.
        this.structureGroupId = StringUtils.normalizeString(structureGroupId);
        this.dataLoader = dataLoader;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getObjectSize() {
        // This is a cache-size estimate. The fixed base and the 4 for the int namespace id are
        // added to the string sizes. A null uri adds nothing.
        int value = OBJ_SIZE_INITIAL_VALUE +
                ObjectSize.sizeofString(type) +
                ObjectSize.sizeofString(path) +
                ObjectSize.sizeofString(urlPath) +
                ObjectSize.sizeofString(description) +
                ObjectSize.sizeofString(structureGroupId) +
                4; // namespace Id Integer
        if (uri != null) {
            value += uri.getObjectSize();
        }
        return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType() {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TCDURI getURI() {
        return uri;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getStructureGroupId() {
        return structureGroupId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getId() {
        // This, getPublicationId and getVariantId read from uri, so they throw when the uri is
        // null.
        return uri.getItemId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPublicationId() {
        return uri.getPublicationId();
    }

    @Override
    public int getNamespaceId() {
        return namespaceId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getVariantId() {
        return uri.getVariantId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPath() {
        return path;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getURLPath() {
        // The URL path falls back to the publish path when none was given.
        return urlPath == null ? path : urlPath;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isComponent() {
        return isComponent;
    }

    /**
     * This Method is not supported in cil. Therefore an {@link java.lang.UnsupportedOperationException} is thrown.
     *
     * @return throws {@link UnsupportedOperationException}
     */
    @Override
    public ComponentMeta getMultimediaMeta() {
        throw new UnsupportedOperationException("Loading of multimedia meta is not supported");
    }

    @Override
    public String toString() {

        // Formatting this throws when the uri is null.
        return "[BinaryMeta " + uri.toString() + ", " + type + ", " + path + ", " + urlPath + "]";
    }

    /**
     * Gets the custom meta collection
     *
     * @return {@link CustomMeta} object if present for the corresponding binary meta
     */
    @Override
    public CustomMeta getCustomMeta() {

        // The custom meta is fetched at most once. A null result is cached too, because the flag
        // is cleared either way.
        if (loadCustomMetas) {
            // A missing loader is not cached. The flag stays set, so the load is retried once
            // setDataLoader supplies a loader.
            if (dataLoader == null) {
                LOG.error("Could not load custom meta as Data loader is not set.");
                return null;

            }
            Map<String, String> params = new HashMap<>();
            params.put("PublicationId", String.valueOf(getPublicationId()));
            params.put("ItemId", String.valueOf(getId()));
            // The loader is keyed by BinaryMeta with publication and item ids, and it gets a
            // read-only view of the parameters.
            customMeta = (CustomMeta) dataLoader.loadField(BinaryMeta.class, "CustomMeta", Collections.unmodifiableMap(params));
            loadCustomMetas = false;
        }
        return customMeta;
    }

    /**
     * Sets the data loader. Used for serialization.
     *
     * @param dataLoader the metadata loader
     */
    public void setDataLoader(ContentClientDataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }


}
