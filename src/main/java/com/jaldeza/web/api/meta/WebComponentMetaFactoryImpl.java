/*
 * Loads component metadata for one publication from the content service and rebuilds it as
 * ComponentMeta objects. The publication id is fixed at construction and combined with each
 * requested component id in a function-import query. The returned JSON string is deserialized by
 * ItemSerializer, and every category's keywords are then replaced by lazy keyword objects before
 * the meta is returned.
 */
package com.jaldeza.web.api.meta;

import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.web.broker.serialization.item.ItemDto;
import com.jaldeza.web.broker.serialization.item.ItemSerializer;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.taxonomies.mapper.LazyKeywordImpl;
import com.jaldeza.web.model.BrokerAPIClassesProvider;
import com.jaldeza.web.model.ComponentMetaImpl;
import com.telmerex.meta.ComponentMeta;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.CMURI;
import com.telmerex.util.StringUtils;

import java.text.ParseException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebComponentMetaFactoryImpl implements WebComponentMetaFactory {

    private static final Logger LOG = LoggerFactory.getLogger(WebComponentMetaFactoryImpl.class);

    /**
     * The serializer is built once from the broker item classes, shared by all instances, and used
     * by getMeta for deserialization.
     */
    private static final ItemSerializer ITEM_SERIALIZER = new ItemSerializer(BrokerAPIClassesProvider.getItemClasses());

    private int publicationId;

    public WebComponentMetaFactoryImpl(int publicationId) {
        this.publicationId = publicationId;
    }

    /**
     * The item id of the parsed URI is taken as the publication id. If parsing fails, the error is
     * logged and publicationId keeps its default 0, which later queries then send.
     */
    public WebComponentMetaFactoryImpl(String publication) {
        try {
            CMURI uri = new CMURI(publication);
            publicationId = uri.getItemId();
        } catch (Exception e) {
            LOG.error("WebComponentMetaFactoryImpl: Could not parse supplied publication URI: " + publication);
        }
    }

    @Override
    public ComponentMeta getMeta(int componentId) {

        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder()
                .withEntityType(String.class)
                .withFunctionName("GetComponentMetaFunctionImport")
                .withFunctionParameter("ComponentId", "" + componentId)
                .withFunctionParameter("PublicationId", "" + publicationId)
                .build();

        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);

        if (StringUtils.isNotEmpty(result)) {
            ItemDto dto = new ItemDto(ComponentMetaImpl.class, result);
            try {
                ComponentMeta componentMeta = (ComponentMeta) ITEM_SERIALIZER.deserialize(dto);
                LOG.debug("Retrieved ComponentMeta instance: {}", componentMeta);

                // Each keyword is swapped for a LazyKeywordImpl carrying only taxonomy URI,
                // keyword URI and name. The category therefore ends up with new Keyword objects
                // rather than the deserialized ones.
                Arrays.stream(componentMeta.getCategories())
                        .forEach(category -> category.setKeywords(Arrays.stream(category.getKeywordList())
                                .map(keyword -> new LazyKeywordImpl(keyword.getTaxonomyURI(), keyword.getKeywordURI(),
                                        keyword.getKeywordName())).toArray(Keyword[]::new)));

                return componentMeta;
            } catch (ClassNotFoundException e) {
                // A class missing during deserialization is logged and ends in the shared null
                // return below.
                LOG.error("", e);
            }
        } else {
            LOG.debug("Could not find ComponentMeta: {}:{}", publicationId, componentId);
        }
        return null;
    }

    @Override
    public ComponentMeta getMeta(String componentURI) {
        try {
            CMURI uri = new CMURI(componentURI);
            // Only the item id of the URI is used, and the publication comes from the constructor,
            // not from the URI.
            return getMeta(uri.getItemId());
        } catch (ParseException e) {
            LOG.error("ComponentMetaFactory.getMeta could not parse URI: " + componentURI);
        }

        return null;
    }

}
