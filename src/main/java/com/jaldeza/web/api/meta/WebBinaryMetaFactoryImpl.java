/*
 * Looks up binary metadata through named function imports on the content service, each of which
 * returns a JSON string. Public methods parse any CMURI into publication and item ids, build a
 * FunctionImportClientQuery, and hand it to doQuery, doListQuery or doArrayQuery. Those helpers
 * fetch the string and deserialize it with BinaryMetaSerializer, while findAllReferencingPages
 * parses its list of strings with Gson instead. An unparseable URI is logged and yields null or an
 * empty array rather than an exception, and an empty service result yields the same.
 */
package com.jaldeza.web.api.meta;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.web.broker.serialization.item.BinaryMetaSerializer;
import com.jaldeza.web.content.client.dataloader.ODataClientDataLoader;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.util.ContentServiceClientUtil;
import com.telmerex.broker.StorageException;
import com.telmerex.meta.BinaryMeta;
import com.telmerex.util.CMURI;
import com.telmerex.util.StringUtils;

import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebBinaryMetaFactoryImpl implements WebBinaryMetaFactory {

    private static final Logger LOG = LoggerFactory.getLogger(WebBinaryMetaFactoryImpl.class);
    /**
     * This Gson instance is shared by all calls and is used only to read the string list returned
     * for referencing pages.
     */
    private static final Gson GSON = new GsonBuilder().create();

    public WebBinaryMetaFactoryImpl() {
    }

    @Override
    public String[] findAllReferencingPages(String binaryURI) throws StorageException {
        // Passing null omits the VariantId parameter in the overload below.
        return this.findAllReferencingPages(binaryURI, null);
    }

    @Override
    public String[] findAllReferencingPages(String binaryURI, String variantId) throws StorageException {
        try {
            CMURI cmURI = new CMURI(binaryURI);

            FunctionImportClientQuery.Builder builder = new FunctionImportClientQuery.Builder()
                    .withEntityType(String.class)
                    .withFunctionName("GetBinaryMetaReferencedPagesFunctionImport")
                    .withFunctionParameter("PublicationId", "" + cmURI.getPublicationId())
                    .withFunctionParameter("BinaryId", "" + cmURI.getItemId());

            // VariantId is sent only when non-empty, so null and "" both query without a variant.
            // Unlike the numeric ids, it goes through encloseWithinQuotesEncoded because it is
            // passed as a string value.
            if (StringUtils.isNotEmpty(variantId)) {
                builder.withFunctionParameter("VariantId", ContentServiceClientUtil.encloseWithinQuotesEncoded(variantId));
            }

            ODataClientQuery clientQuery = builder.build();

            String result = ContentClientProvider.getInstance()
                                                 .getContentClient()
                                                 .getEntity("Edm.String", clientQuery);
            if (StringUtils.isNotEmpty(result)) {

                @SuppressWarnings("unchecked")
                List<String> references = GSON.fromJson(result, new TypeToken<List<String>>() {}.getType());

                return references.toArray(new String[references.size()]);
            }
        } catch (ParseException e) {
            LOG.error("BinaryMetaFactory.findAllReferencingPages could not parse Binary URI: " + binaryURI);
        }
        // This is reached when the URI cannot be parsed or the service returns an empty string.
        return new String[0];
    }

    @Override
    public BinaryMeta getMeta(String binaryURI) {
        return this.getMeta(binaryURI, null);
    }

    @Override
    public BinaryMeta getMeta(String binaryURI, String variantId) {
        try {
            CMURI cmURI = new CMURI(binaryURI);

            FunctionImportClientQuery.Builder builder = new FunctionImportClientQuery.Builder()
                    .withEntityType(String.class)
                    .withFunctionName("GetBinaryMetaByIdFunctionImport")
                    .withFunctionParameter("BinaryId", "" + cmURI.getItemId())
                    .withFunctionParameter("PublicationId", "" + cmURI.getPublicationId());

            if (StringUtils.isNotEmpty(variantId)) {
                builder.withFunctionParameter("VariantId", ContentServiceClientUtil.encloseWithinQuotesEncoded(variantId));
            }

            // Null comes back both for an unparseable URI and when the service finds nothing, so
            // callers cannot tell the two apart.
            return this.doQuery(builder.build());
        } catch (ParseException e) {
            LOG.error("BinaryMetaFactory.getMeta could not parse URI: {}", binaryURI);
        }
        return null;
    }

    @Override
    public BinaryMeta[] getMetas(String binaryURI) {
        try {
            CMURI tcmuri = new CMURI(binaryURI);

            // This uses the same list function import as getVariants, but is keyed by binary id
            // and publication with no variant filter.
            ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder()
                    .withEntityType(String.class)
                    .withFunctionName("GetBinaryMetaListFunctionImport")
                    .withFunctionParameter("BinaryId", "" + tcmuri.getItemId())
                    .withFunctionParameter("PublicationId", "" + tcmuri.getPublicationId())
                    .build();
            return this.doArrayQuery(clientQuery);
        } catch (ParseException e) {
            LOG.error("BinaryMetaFactory.getMetas could not parse URI: {}", binaryURI);
        }
        return new BinaryMeta[0];
    }

    @Override
    public BinaryMeta[] getVariants(int publicationId, String variantId) {

        // The query is keyed by publication alone and is narrowed to one variant only when
        // variantId is non-empty.
        FunctionImportClientQuery.Builder builder = new FunctionImportClientQuery.Builder()
                .withEntityType(String.class)
                .withFunctionName("GetBinaryMetaListFunctionImport")
                .withFunctionParameter("PublicationId", "" + publicationId);

        if (StringUtils.isNotEmpty(variantId)) {
            builder.withFunctionParameter("VariantId", ContentServiceClientUtil.encloseWithinQuotesEncoded(variantId));
        }

        ODataClientQuery clientQuery = builder.build();

        return this.doArrayQuery(clientQuery);
    }

    @Override
    public BinaryMeta[] getVariants(String publicationURI, String variantId) {
        try {
            CMURI parsedUri = new CMURI(publicationURI);
            return this.getVariants(parsedUri.getPublicationId(), variantId);
        } catch (ParseException pe) {
            LOG.error("BinaryMetaFactory.getVariants() caught a ParseException for uri: {}", publicationURI);
        }

        return new BinaryMeta[0];
    }

    @Override
    public Collection<BinaryMeta> getMetaByURL(String urlPath) {
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder()
                .withEntityType(String.class)
                .withFunctionName("GetBinaryMetaByUrlFunctionImport")
                .withFunctionParameter("Url", ContentServiceClientUtil.encloseWithinQuotesDoubleEncoded(urlPath))
                .build();

        return doListQuery(clientQuery);
    }

    /**
     * This wraps doListQuery's list as an array, so an empty service result gives a zero-length
     * array.
     */
    private BinaryMeta[] doArrayQuery(ODataClientQuery clientQuery) {
        List<BinaryMeta> binaryMetas = doListQuery(clientQuery);
        return binaryMetas.toArray(new BinaryMeta[binaryMetas.size()]);
    }

    private List<BinaryMeta> doListQuery(ODataClientQuery clientQuery) {
        // Every query is requested as Edm.String, so the service answers with serialized JSON.
        // BinaryMetaSerializer turns that JSON into objects, using a fresh ODataClientDataLoader
        // per call.
        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);
        if (StringUtils.isNotEmpty(result)) {
            return BinaryMetaSerializer.fromJsonList(result, new ODataClientDataLoader());
        } else {
            return Collections.emptyList();
        }

    }

    private BinaryMeta doQuery(ODataClientQuery clientQuery) {
        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);
        if (StringUtils.isNotEmpty(result)) {
            // This is the single-object counterpart of doListQuery; null means the service
            // returned an empty string.
            BinaryMeta binaryMeta = BinaryMetaSerializer.fromJson(result, new ODataClientDataLoader());
            LOG.debug("Found binary metadata: {}", binaryMeta);
            return binaryMeta;
        }
        return null;
    }

    @Override
    public BinaryMeta getMetaByURL(int publicationId, String urlPath) {
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder()
                .withEntityType(String.class)
                .withFunctionName("GetBinaryMetaByUrlFunctionImport")
                .withFunctionParameter("Url", ContentServiceClientUtil.encloseWithinQuotesDoubleEncoded(urlPath))
                .withFunctionParameter("PublicationId", "" + publicationId)
                .build();

        return doQuery(clientQuery);
    }

    @Override
    public BinaryMeta getMetaByURL(String publicationURI, String urlPath) {
        LOG.debug("Finding binary by url for publication:" + publicationURI + " and urlPath: " + urlPath);
        CMURI publicationCMURI;
        try {
            publicationCMURI = new CMURI(publicationURI);
            // Only the publication id of the parsed URI is used, and its item id is ignored.
            return getMetaByURL(publicationCMURI.getPublicationId(), urlPath);
        } catch (ParseException e) {
            LOG.error("A ParseException occurred in 'new CMURI(componentURI)'", e);
        }
        return null;
    }
}
