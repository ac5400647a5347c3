/*
 * Looks up page or binary metadata by URL through the content service's
 * GetDynamicMetaFunctionImport function, passing the URL and an ItemType literal. A non-empty
 * string result is turned into a model object: pages go through the shared static item serializer,
 * and binaries through BinaryMetaSerializer with a fresh data loader. For pages, each category's
 * keywords are then rebuilt as LazyKeywordImpl objects. Either method returns null when the result
 * is empty, and the page method also returns null when model classes fail to load.
 */
package com.jaldeza.web.api.dynamic;

import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.web.broker.serialization.item.BinaryMetaSerializer;
import com.jaldeza.web.broker.serialization.item.ItemDto;
import com.jaldeza.web.broker.serialization.item.ItemSerializer;
import com.jaldeza.web.content.client.dataloader.ODataClientDataLoader;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.taxonomies.mapper.LazyKeywordImpl;
import com.jaldeza.web.content.client.util.ContentServiceClientUtil;
import com.jaldeza.web.model.BrokerAPIClassesProvider;
import com.jaldeza.web.model.PageMetaImpl;
import com.telmerex.meta.BinaryMeta;
import com.telmerex.meta.PageMeta;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.StringUtils;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynamicMetaRetrieverImpl implements DynamicMetaRetriever {

    private static final Logger LOG = LoggerFactory.getLogger(DynamicMetaRetrieverImpl.class);

    /**
     * Created once per class load and shared by every getPageMetaByURL call.
     */
    private static final ItemSerializer ITEM_SERIALIZER =
            new ItemSerializer(BrokerAPIClassesProvider.getItemClasses(), new ODataClientDataLoader());

    @Override
    public PageMeta getPageMetaByURL(String urlPath) {
        LOG.debug("Searching for pageMeta for url='{}'.", urlPath);

        // The URL is quoted and double-encoded, while ItemType is passed as a ready-quoted
        // literal.
        ODataClientQuery clientQuery =
                new FunctionImportClientQuery.Builder().withEntityType(String.class)
                        .withFunctionName("GetDynamicMetaFunctionImport")
                        .withFunctionParameter("Url", ContentServiceClientUtil.encloseWithinQuotesDoubleEncoded(urlPath))
                        .withFunctionParameter("ItemType", "'PageMeta'").build();

        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);

        // An empty result skips deserialization and falls through to the null return below.
        if (StringUtils.isNotEmpty(result)) {
            // Pairs the target class PageMetaImpl with the raw string so that the serializer knows
            // what to build.
            ItemDto dto = new ItemDto(PageMetaImpl.class, result);

            PageMeta pageMeta;
            try {
                pageMeta = (PageMeta) ITEM_SERIALIZER.deserialize(dto);
                LOG.debug("Retrieved PageMeta instance: {}", pageMeta);
                // Each category's keyword array is replaced in place with a same-length,
                // same-order array of LazyKeywordImpl objects. Each one is built only from the
                // taxonomy URI, keyword URI and name of the deserialized keyword.
                Arrays.stream(pageMeta.getCategories()).forEach(category ->
                        category.setKeywords(Arrays.stream(category.getKeywordList())
                                .map(keyword -> new LazyKeywordImpl(keyword.getTaxonomyURI(), keyword.getKeywordURI(), keyword.getKeywordName()))
                                .toArray(Keyword[]::new)));
                return pageMeta;
            } catch (ClassNotFoundException e) {
                LOG.error("Could not load PageMetaImpl model classes", e);
                return null;
            }
        }

        LOG.debug("Could not find page metadata by url: {}", urlPath);
        return null;
    }

    @Override
    public BinaryMeta getBinaryMetaByURL(String urlPath) {
        LOG.debug("Searching for binaryMeta for url='{}'.", urlPath);

        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetDynamicMetaFunctionImport")
                .withFunctionParameter("Url", ContentServiceClientUtil.encloseWithinQuotesDoubleEncoded(urlPath))
                .withFunctionParameter("ItemType", "'BinaryMeta'")
                .build();

        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);

        if (StringUtils.isNotEmpty(result)) {
            // Unlike the page path, this path has no class-loading failure branch and creates a
            // new data loader on every call.
            BinaryMeta binaryMeta = BinaryMetaSerializer.fromJson(result, new ODataClientDataLoader());
            LOG.debug("Retrieved BinaryMeta instance: {}", binaryMeta);
            return binaryMeta;
        }
        LOG.debug("Could not find Binary metadata by url: {}", urlPath);
        return null;
    }

}
