/*
 * Page metadata built on ItemImpl, adding the template id, the published file name as path, the
 * URL path and the structure group. The component presentations on the page are loaded lazily
 * through the inherited data loader, keyed by publication id and page id, and are then cached in
 * this object. The constructor without a loader or structure group leaves both null, so the
 * presentations can only be loaded after setDataLoader has been called.
 */
package com.jaldeza.web.model;

import com.jaldeza.web.util.ContentClientDataLoader;
import com.telmerex.broker.StorageException;
import com.telmerex.meta.ComponentMeta;
import com.telmerex.meta.ComponentPresentationMeta;
import com.telmerex.meta.PageMeta;
import com.telmerex.util.ObjectSizeProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lightweight metadata representation of pages which are published to the Content Delivery database.
 *
 * @see PageMeta
 */
public class PageMetaImpl extends ItemImpl implements PageMeta, ObjectSizeProvider {

    private static final Logger LOG = LoggerFactory.getLogger(PageMetaImpl.class);

    private int templateId;
    private String path;
    private String urlPath;
    private String structureGroup;

    /**
     * Null means not yet loaded; the first successful call to getComponentPresentationMetas fills
     * it.
     */
    private List<ComponentPresentationMeta> componentPresentationMetas = null;

    /**
     * Constructor
     *
     * @param pageMeta       the page metadata
     * @param structureGroup structure Group
     * @param dataLoader     the metadata loader
     */
    public PageMetaImpl(com.telmerex.storage.PageMeta pageMeta, String structureGroup, ContentClientDataLoader dataLoader) {
        super(pageMeta, dataLoader);
        this.templateId = pageMeta.getTemplateId();
        // The storage file name is what getPath returns, while getURLPath returns the storage URL.
        this.path = pageMeta.getFileName();
        this.urlPath = pageMeta.getUrl();
        this.structureGroup = structureGroup;
    }

    public PageMetaImpl(com.telmerex.storage.PageMeta pageMeta) {
        super(pageMeta, null);
        this.templateId = pageMeta.getTemplateId();
        this.path = pageMeta.getFileName();
        this.urlPath = pageMeta.getUrl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getURLPath() {
        return urlPath;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ComponentPresentationMeta> getComponentPresentationMetas() throws StorageException {
        // Null also serves as the "not loaded" marker, so if the loader returns null, the next
        // call asks the loader again.
        if (componentPresentationMetas == null) {
            if (getDataLoader() == null) {
                LOG.error("Could not load Component presentation metas as Data loader is not set.");
                return null;

            }
            Map<String, String> params = new HashMap<>();
            params.put("PublicationId", String.valueOf(getPublicationId()));
            params.put("PageId", String.valueOf(getId()));
            // The parameter map is wrapped read-only before it is handed over. The unchecked cast
            // assumes the loader returns a list of ComponentPresentationMeta for this field.
            componentPresentationMetas = (List<ComponentPresentationMeta>) getDataLoader().loadField(ComponentMeta.class, "ComponentPresentations", Collections.unmodifiableMap(params));
        }
        return componentPresentationMetas;
    }

    @Override
    public String getStructureGroup() {
        return structureGroup;
    }
}
