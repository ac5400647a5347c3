/*
 * Loads lazily requested meta fields over OData. loadField picks a path by field name:
 * "CustomMeta" looks the meta class up in a static table to get an EDM entity type, fetches that
 * entity with its custom metas expanded and maps them. "ComponentPresentations" fetches a Page
 * with its presentations expanded and maps those. Both paths go through the content client of the
 * ContentClientProvider singleton, and any other field name yields null.
 */
package com.jaldeza.web.content.client.dataloader;

import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.impl.ODataV2ClientQuery;
import com.jaldeza.web.content.client.odata.v2.edm.Component;
import com.jaldeza.web.content.client.odata.v2.edm.Keyword;
import com.jaldeza.web.content.client.odata.v2.edm.Page;
import com.jaldeza.web.content.client.util.MapperFactory;
import com.jaldeza.web.util.ContentClientDataLoader;
import com.telmerex.meta.BinaryMeta;
import com.telmerex.meta.ComponentMeta;
import com.telmerex.meta.ComponentPresentationMeta;
import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.KeywordMeta;
import com.telmerex.meta.PageMeta;
import com.telmerex.storage.ItemMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ODataClientDataLoader implements ContentClientDataLoader {


    /**
     * Static table shared by every instance, filled once by the static block below. Binary, item
     * and component meta classes all map to Component, so only pages and keywords get their own
     * entity type.
     */
    private static Map<Class, Class> metaToEdmMap = new HashMap<>();

    static {
        metaToEdmMap.put(PageMeta.class, Page.class);
        metaToEdmMap.put(KeywordMeta.class, Keyword.class);
        metaToEdmMap.put(BinaryMeta.class, Component.class);
        metaToEdmMap.put(ItemMeta.class, Component.class);
        metaToEdmMap.put(ComponentMeta.class, Component.class);
    }

    /**
     * Anything that is neither Page nor Keyword is cast to Component, so meta must match edmType
     * or a ClassCastException follows. A null meta maps an empty list.
     */
    CustomMeta getCustomMeta(final Class<?> edmType, final Object meta) {
        List<com.jaldeza.web.content.client.odata.v2.edm.CustomMeta> customMetas = new ArrayList<>();
        if (meta != null) {
            if (Page.class.equals(edmType)) {
                final Page page = (Page) meta;
                customMetas = page.getCustomMetas();
            } else if (Keyword.class.equals(edmType)) {
                final Keyword keyword = (Keyword) meta;
                customMetas = keyword.getCustomMetas();
            } else {
                final Component component = (Component) meta;
                customMetas = component.getCustomMetas();
            }
        }
        return MapperFactory.mapCustomMeta(customMetas);
    }

    /**
     * Fetches a single entity by its EDM type name, keyed on item and publication id. The result
     * can be null, and getCustomMeta accepts that.
     */
    private Object getEntityObject(Class<?> edmType, String itemId, String publicationId) {
        return ContentClientProvider.getInstance().getContentClient()
                .getEntity(edmType.getName(), getODataClientQuery(edmType, itemId, publicationId));
    }

    /**
     * Expanding CustomMetas makes the service return the related custom metas inline, and
     * getCustomMeta reads them from the entity. Without it the list would not be loaded.
     */
    private ODataClientQuery getODataClientQuery(Class<?> edmType, String itemId, String publicationId) {
        return new ODataV2ClientQuery.Builder().withEntityType(edmType)
                .withEntityParameterMap("ItemId", itemId)
                .withEntityParameterMap("PublicationId", publicationId)
                .withExpandParameters("CustomMetas").build();
    }

    private List<ComponentPresentationMeta> getComponentPresentations(final String pageId, final String publicationId) {
        List<ComponentPresentationMeta> componentPresentationMetas = new ArrayList<>();
        // This query expands ComponentPresentations instead of CustomMetas and is always typed as
        // Page, whatever meta type was requested.
        Page page = (Page) ContentClientProvider.getInstance().getContentClient()
                .getEntity(Page.class.getName(), new ODataV2ClientQuery.Builder().withEntityType(Page.class)
                        .withEntityParameterMap("ItemId", pageId)
                        .withEntityParameterMap("PublicationId", publicationId)
                        .withExpandParameters("ComponentPresentations").build());
        // A missing page or a page with no presentations gives an empty list, so callers never
        // receive null from this path.
        if (page != null && page.getComponentPresentations() != null) {
            componentPresentationMetas = MapperFactory.mapComponentPresentationMeta(page.getComponentPresentations());
        }
        return componentPresentationMetas;
    }

    @Override
    public Object loadField(final Class<?> metaType, final String fieldName, final Map<String, String> entityParameters) {
        // Dispatch compares the name exactly and is case-sensitive. A null fieldName throws
        // NullPointerException here.
        if (fieldName.equals("CustomMeta")) {
            Class<?> edmType = metaToEdmMap.get(metaType);
            // A meta class not in the table falls back to Component, so getCustomMeta will cast
            // the fetched entity to Component.
            if (edmType == null) {
                edmType = Component.class;
            }
            return getCustomMeta(edmType,
                    getEntityObject(edmType, entityParameters.get("ItemId"), entityParameters.get("PublicationId")));
        } else if (fieldName.equals("ComponentPresentations")) {
            // The page is identified by the "PageId" entry, while the custom meta path uses
            // "ItemId".
            return getComponentPresentations(entityParameters.get("PageId"), entityParameters.get("PublicationId"));
        }
        // Any unrecognized field name is answered with null rather than an exception.
        return null;
    }
}
