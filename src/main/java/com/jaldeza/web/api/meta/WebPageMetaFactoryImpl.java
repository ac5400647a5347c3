/*
 * Builds page metadata for one publication by calling named OData function imports through the
 * content client from ContentClientProvider and turning the returned JSON string into PageMeta
 * models. The publication id is set once in a constructor. Single-page lookups use it, and so does
 * the URL lookup when the given publication URI has no positive item id. Taxonomy calls go through
 * a new TaxonomyRelationManager each time: keyword lookups return its result directly, while page
 * lookups get page URIs and resolve each with getMeta(String). Single results pass through
 * doQuery, which also swaps category keywords for lazy keyword objects; list results pass through
 * doListQuery without that step.
 */
package com.jaldeza.web.api.meta;

import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTypeCriteria;
import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.jaldeza.web.api.taxonomies.TaxonomyRelationManager;
import com.jaldeza.web.broker.serialization.item.ItemDto;
import com.jaldeza.web.broker.serialization.item.ItemSerializer;
import com.jaldeza.web.content.client.dataloader.ODataClientDataLoader;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.taxonomies.mapper.LazyKeywordImpl;
import com.jaldeza.web.model.BrokerAPIClassesProvider;
import com.jaldeza.web.model.PageMetaImpl;
import com.telmerex.TCDItemTypes;
import com.telmerex.broker.StorageException;
import com.telmerex.meta.PageMeta;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.CMURI;
import com.telmerex.util.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web implementation for <code>WebPageMetaFactory</code>
 */
public class WebPageMetaFactoryImpl implements WebPageMetaFactory {

    private static final Logger LOG = LoggerFactory.getLogger(WebPageMetaFactoryImpl.class);
    /**
     * One serializer is shared by every instance of this factory. It is built from the broker item
     * classes with an OData data loader, and both single-item and list responses are deserialized
     * with it.
     */
    private static final ItemSerializer ITEM_SERIALIZER = new ItemSerializer(BrokerAPIClassesProvider.getItemClasses(), new ODataClientDataLoader());

    /**
     * Publication used by getMeta(int) and by the URL fallback; it stays 0 when the String
     * constructor fails to parse its argument.
     */
    private int publicationId;

    public WebPageMetaFactoryImpl(int publicationId) {
        this.publicationId = publicationId;
    }

    /**
     * Construct a page meta factory that will get content for the given publication
     *
     * @param publication tcmURI of the publication e.g. tcm:23-354
     */
    public WebPageMetaFactoryImpl(String publication)  {
        // Any exception from parsing is caught and only logged, so a bad URI still yields a usable
        // factory whose publicationId is 0 instead of failing construction.
        try {
            CMURI uri = new CMURI(publication);
            publicationId = uri.getItemId();
        } catch (Exception e) {
            LOG.error("PageMetaFactory: Could not parse supplied publication URI: " + publication);
        }
    }


    @Override
    public PageMeta[] getTaxonomyPages(Keyword taxonomyKeyword, boolean includeBranchedKeywords) throws StorageException {
        // Wraps the single keyword in a one-element array so both overloads share one query path.
        return getTaxonomyPages(new Keyword[]{taxonomyKeyword}, includeBranchedKeywords);
    }

    @Override
    public PageMeta[] getTaxonomyPages(Keyword[] taxonomyKeywords, boolean includeBranchedKeywords) throws StorageException {
        TaxonomyRelationManager relationManager = new TaxonomyRelationManager();
        // 64 is the page item type
        String[] foundPages = relationManager.getTaxonomyContent(taxonomyKeywords,
                includeBranchedKeywords,
                new ItemTypeCriteria(TCDItemTypes.PAGE));
        List<PageMeta> pageMetas = new ArrayList<>();
        // Each found URI costs its own query, so n matching pages make n round trips; URIs that
        // fail to parse or find no metadata are skipped, so the result can be shorter than
        // foundPages.
        for (String foundPage : foundPages) {
            PageMeta pageMeta = getMeta(foundPage);
            if (pageMeta != null)
                pageMetas.add(pageMeta);
        }
        // Keeps the order in which the relation manager returned the page URIs.
        return pageMetas.toArray(new PageMeta[pageMetas.size()]);
    }

    @Override
    public Keyword[] getTaxonomyKeywords(String pageURI, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter) {
        // These overloads pass a null taxonomy URI and wrap a single page URI in an array when
        // needed.
        return getTaxonomyKeywords(null, new String[]{pageURI}, contextKeywords, taxonomyFilter);
    }

    @Override
    public Keyword[] getTaxonomyKeywords(String[] pageURIS, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter) {
        return getTaxonomyKeywords(null, pageURIS, contextKeywords, taxonomyFilter);
    }

    @Override
    public Keyword[] getTaxonomyKeywords(String taxonomyURI, String pageURI, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter) {
        return getTaxonomyKeywords(taxonomyURI, new String[] { pageURI }, contextKeywords, taxonomyFilter);
    }
    @Override
    public Keyword[] getTaxonomyKeywords(String taxonomyURI, String[] pageURIS, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter) {
        TaxonomyRelationManager relationManager = new TaxonomyRelationManager();
        // All four getTaxonomyKeywords overloads end here, always with the page item type as the
        // content type.
        return relationManager.getTaxonomyKeywords(taxonomyURI,
                                                   pageURIS,
                                                   contextKeywords,
                                                   taxonomyFilter,
                                                   TCDItemTypes.PAGE);
    }

    @Override
    public PageMeta getMeta(int pageId) {
        // Ids are sent as plain decimal strings; the publication comes from this factory's field,
        // not from the caller.
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetPageMetaFunctionImport")
                .withFunctionParameter("PageId", "" + pageId)
                .withFunctionParameter("PublicationId", "" + publicationId)
                .build();
        return doQuery(clientQuery);
    }

    @Override
    public PageMeta getMeta(String pageURI) {
        try {
            // Only ParseException is caught here; a parse failure is logged and gives null, the
            // same as a page that does not exist.
            CMURI uri = new CMURI(pageURI);
            return getMeta(uri.getItemId());
        }  catch (ParseException e) {
            LOG.error("PageMetaFactory.getMeta could not parse URI: " + pageURI);
            return null;
        }
    }

    @Override
    public Collection<PageMeta> getMetaByURL(String urlPath) {
        // The URL is sent as a quoted OData string literal with embedded quotes doubled; unlike
        // the other lookups, no publication id is sent.
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder()
                .withEntityType(String.class)
                .withFunctionName("GetPageMetaListByUrlFunctionImport")
                .withFunctionParameter("PageURL", "'"+escapeQuotes(urlPath)+"'")
                .build();
        return doListQuery(clientQuery);
    }

    @Override
    public PageMeta getMetaByURL(int explicitPubId, String urlPath) {
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder()
                .withEntityType(String.class)
                .withFunctionName("GetPageMetaByUrlFunctionImport")
                .withFunctionParameter("PageURL", "'"+escapeQuotes(urlPath)+"'")
                .withFunctionParameter("PublicationId", "" + explicitPubId)
                .build();
        return doQuery(clientQuery);
    }

    /**
     * Doubles single quotes so the value stays inside the literal, e.g. it's becomes it''s; null
     * is returned unchanged.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private PageMeta doQuery(ODataClientQuery clientQuery) {
        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);
        // A null or empty response is treated as not found.
        if (StringUtils.isNotEmpty(result)) {
            // The ItemDto pairs the JSON with PageMetaImpl so the serializer knows which model
            // class to build.
            ItemDto dto = new ItemDto(PageMetaImpl.class, result);
            try {
                PageMeta pageMeta = (PageMeta) ITEM_SERIALIZER.deserialize(dto);
                LOG.debug("Retrieved PageMeta instance: {}", pageMeta);

                // Replace keywords within category with LazyKeywords
                Arrays.stream(pageMeta.getCategories()).forEach(category -> category.setKeywords(
                                Arrays.stream(category.getKeywordList())
                                        .map(keyword -> new LazyKeywordImpl(keyword.getTaxonomyURI(),
                                                                            keyword.getKeywordURI(),
                                                                            keyword.getKeywordName()))
                                        .toArray(Keyword[]::new)
                ));

                // At this point every category's keywords have been replaced in place with
                // LazyKeywordImpl objects that carry only the taxonomy URI, keyword URI and name,
                // in the same order and count as before.
                return pageMeta;
            } catch (ClassNotFoundException e) {
                // A missing model class also yields null, so callers cannot tell it apart from a
                // page that was not found.
                LOG.error("Could not load PageMeta model classes", e);
                return null;
            }
        } else {
            LOG.debug("Could not find PageMeta: {}", clientQuery);
            return null;
        }
    }

    /**
     * Unlike doQuery, this keeps the deserialized keywords as they are and returns an empty list,
     * never null, when nothing is found.
     */
    private List<PageMeta> doListQuery(ODataClientQuery clientQuery) {
        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);
        if (StringUtils.isNotEmpty(result)) {
            return ITEM_SERIALIZER.deserialize(result);
        } else {
            LOG.debug("Could not find page metas: {}", clientQuery);
            return new ArrayList<>();
        }
    }

    @Override
    public PageMeta getMetaByURL(String publicationURI, String urlPath) {
        try {
            CMURI publicationCMURI = new CMURI(publicationURI);
            // An item id of 0 or less falls back to this factory's publicationId, e.g. a URI with
            // item id 0 is queried with the factory's own publication.
            if (publicationCMURI.getItemId() > 0) {
                return getMetaByURL(publicationCMURI.getItemId(), urlPath);

            } else {
                LOG.debug("No valid publicationId specified, assuming factory publicationId: {}", publicationId);
                return getMetaByURL(publicationId, urlPath);
            }
        } catch (ParseException pe) {
            // A URI that does not parse gives null with no fallback to the factory's publication.
            LOG.error("Failed to parse publication URI: " + publicationURI, pe);
            return null;
        }
    }
}
