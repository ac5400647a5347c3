/*
 * Fetches publication metadata, custom metadata and site maps through OData function imports and
 * decodes the JSON strings with one Gson instance set to a fixed date pattern. Every
 * publication-meta result, single or list, is then post-processed: custom meta values of DATE type
 * are parsed with TimeUtils' raw formatter, or failing that with its regular one, and rewritten in
 * the regular format; values that parse with neither are logged and left as they were. The six
 * property lookups share one list function import that differs only in the property name and an
 * encoded value. Site map retrieval asks the content client whether the service version is above a
 * threshold and only then requests streaming.
 */
package com.jaldeza.web.api.meta;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.web.api.util.BrokerUtil;
import com.jaldeza.web.client.versions.SupportedCisVersion;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.model.PublicationMetaImpl;
import com.jaldeza.web.model.PublicationProperty;
import com.telmerex.broker.StorageException;
import com.telmerex.broker.querying.MetadataType;
import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.NameValuePair;
import com.telmerex.meta.PublicationMeta;
import com.telmerex.util.CMURI;
import com.telmerex.util.StringUtils;
import com.telmerex.util.TimeUtils;

import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web implementation of {@link WebPublicationMetaFactory}.
 */
public class WebPublicationMetaFactoryImpl implements WebPublicationMetaFactory {

    private static final Logger LOG = LoggerFactory.getLogger(WebPublicationMetaFactoryImpl.class);
    /**
     * Date fields in the JSON are read with this pattern, which ends in an ISO 8601 zone
     * designator.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssX").create();

    @Override
    public PublicationMeta getMeta(int publicationId) throws StorageException {
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetPublicationMetaFunctionImport")
                .withFunctionParameter("PublicationId", "" + publicationId)
                .build();
        // doQuery returns null when nothing is found, and the date rewrite passes that null
        // straight back.
        return getCustomMetaWithUTCDateForPublication(doQuery(clientQuery, PublicationMetaImpl.class));
    }

    @Override
    public PublicationMeta getMeta(String publicationUri) throws StorageException {
        try {
            // A URI that does not parse is logged and gives null instead of an exception.
            CMURI parsedPublicationUri = new CMURI(publicationUri);
            return getMeta(parsedPublicationUri.getItemId());
        }  catch (ParseException e) {
            LOG.error("PublicationUri was not a valid cmUri", e);
            return null;
        }
    }

    @Override
    public PublicationMeta[] getMetaByTitle(String title) throws StorageException {
        return doPropertyQuery(PublicationProperty.TITLE, title);
    }

    @Override
    public PublicationMeta[] getMetaByKey(String key) throws StorageException {
        return doPropertyQuery(PublicationProperty.KEY, key);
    }

    @Override
    public PublicationMeta[] getMetaByPublicationPath(String publicationPath) throws StorageException {
        return doPropertyQuery(PublicationProperty.PUB_PATH, publicationPath);
    }

    @Override
    public PublicationMeta[] getMetaByPublicationUrl(String publicationUrl) throws StorageException {
        return doPropertyQuery(PublicationProperty.PUB_URL, publicationUrl);
    }

    @Override
    public PublicationMeta[] getMetaByMultimediaPath(String multimediaPath) throws StorageException {
        return doPropertyQuery(PublicationProperty.MULTIMEDIA_PATH, multimediaPath);
    }

    @Override
    public PublicationMeta[] getMetaByMultimediaUrl(String multimediaUrl) throws StorageException {
        return doPropertyQuery(PublicationProperty.MULTIMEDIA_URL, multimediaUrl);
    }

    private PublicationMeta[] doPropertyQuery(PublicationProperty property, String value) {
        // Backslashes become %7C first, then single quotes are doubled for the OData literal, e.g.
        // a\b's becomes a%7Cb''s; value must not be null because replaceAll is called on it.
        String encodedValue = value.replaceAll("\\\\", "%7C").replace("'", "''");
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetPublicationMetaListFunctionImport")
                .withFunctionParameter("PublicationProperty", "'" + property.name() + "'")
                .withFunctionParameter("PropertyValue", "'" + encodedValue + "'")
                .withStreamingSupport(true)
                .build();
        // Each returned publication gets its custom meta dates rewritten before the array is
        // handed back.
        return getCustomMetaWithUTCDateForAllPublication(doListQuery(clientQuery));
    }

    @Override
    public PublicationMeta[] getAllMeta() throws StorageException {
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetPublicationMetaListFunctionImport")
                .withStreamingSupport(true)
                .build();
        return getCustomMetaWithUTCDateForAllPublication(doListQuery(clientQuery));
    }

    @Override
    public PublicationMeta[] getAllMeta(List<String> requiredCustomMetas) throws StorageException{
        // Null means no filter and gives the plain list query; an empty list instead sends
        // RequiredMeta as an empty literal.
        if (requiredCustomMetas == null) {
            return getAllMeta();
        }

        // Names are joined with commas and sent unescaped, e.g. [a, b] becomes 'a,b'.
        String requiredMetaParam = requiredCustomMetas.stream().collect(Collectors.joining(","));

        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionParameter("RequiredMeta", "'" + requiredMetaParam + "'")
                .withFunctionName("GetPublicationMetaListFunctionImport").withStreamingSupport(true)
                .build();
        return getCustomMetaWithUTCDateForAllPublication(doListQuery(clientQuery));
    }

    @Override
    public CustomMeta getCustomMeta(String publicationUri) throws StorageException {
        try {
            CMURI parsedPublicationUri = new CMURI(publicationUri);
            return getCustomMeta(parsedPublicationUri.getItemId());
        }  catch (ParseException e) {
            LOG.error("PublicationUri was not a valid cmUri", e);
            return null;
        }
    }

    @Override
    public CustomMeta getCustomMeta(int publicationId) throws StorageException {
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetPublicationCustomMetaFunctionImport")
                .withFunctionParameter("PublicationId", "" + publicationId)
                .build();
        // The publication id is passed along only so warnings about unparseable dates can name it.
        return getCustomMetaWithUTCFormattedDate(doQuery(clientQuery, CustomMeta.class), publicationId);
    }

    /**
     * Return the siteMap associated with the publication
     *
     * @param publicationId the publication ID
     * @return the site map OData query result
     */
    @SupportedCisVersion(from = "10.0.0.0")
    @Override
    public String getSiteMapForPublication(int publicationId) {
        // The version check runs on every call, so the choice follows the service the content
        // client currently reports.
        boolean isVersionSupportsStreaming = ContentClientProvider.getInstance().
                                                    getContentClient().isHigherCISVersion("10.1.0.0");
        if (isVersionSupportsStreaming) {
            return getSiteMapWithStreaming(publicationId);
        }
        return getSiteMap(publicationId);
    }

    private String getSiteMapWithStreaming(int publicationId) {
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetSiteMapFunctionImport")
                .withFunctionParameter("PublicationId", "" + publicationId)
                .withStreamingSupport(true)
                .build();

        String siteMapJSON = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);
        // Only the streamed response is passed through BrokerUtil.convertSiteMap; the
        // non-streaming path returns the raw string.
        return BrokerUtil.convertSiteMap(siteMapJSON);
    }

    private String getSiteMap(int publicationId) {
        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetSiteMapFunctionImport")
                .withFunctionParameter("PublicationId", "" + publicationId)
                .build();

        // Returned as received, which may be null or empty when there is no site map.
        return ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);
    }

    /**
     * Shared by the PublicationMetaImpl and CustomMeta lookups; a null or empty response gives
     * null.
     */
    private <T> T doQuery(ODataClientQuery clientQuery, Class<T> clazz) {
        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);
        if (StringUtils.isNotEmpty(result)) {
            T metadata = GSON.fromJson(result, clazz);
            LOG.debug("Retrieved metadata {} for {}", metadata, clazz.getSimpleName());
            return metadata;
        } else {
            LOG.debug("Could not find Publication metadata: {}", clientQuery);
            return null;
        }
    }

    private PublicationMeta[] doListQuery(ODataClientQuery clientQuery) {
        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);
        if (StringUtils.isNotEmpty(result)) {
            // The TypeToken keeps the element type, which erasure would lose, so Gson builds
            // PublicationMetaImpl objects.
            List<PublicationMeta> publications = GSON.fromJson(result, new TypeToken<List<PublicationMetaImpl>>(){}.getType());
            return publications.toArray(new PublicationMeta[publications.size()]);
        }
        // No result gives an empty array, not null, so callers can iterate without a check.
        return new PublicationMeta[0];
    }

    private CustomMeta getCustomMetaWithUTCFormattedDate(CustomMeta customMeta, int publicationId) {

        if (customMeta == null) {
            return null;
        }

        // Values are rewritten in this same map; only existing keys are overwritten, so the key
        // set does not change while it is iterated.
        Map<String, NameValuePair> nameValues = customMeta.getNameValues();

        nameValues.forEach((key, value) -> {
            if (MetadataType.DATE.equals(value.getMetadataType())) {
                String newDateValue;
                try {
                    // First attempt: read the value with the raw formatter and write it with the
                    // regular one.
                    newDateValue = TimeUtils.getDateTimeFormatter().format(TimeUtils.getRawDateTimeFormatter().parse(value.getFirstValue().toString()));
                } catch (ParseException e) {
                    // Second attempt, for values that are not in the raw format.
                    newDateValue = getTryParseDate(publicationId, value);
                }
                // Null means neither format parsed, so the original pair is kept.
                if (newDateValue != null) {
                    NameValuePair newValue = new NameValuePair(value.getName(), value.getMetadataType(), newDateValue);
                    nameValues.put(key, newValue);
                }
            }
        });
        // A new CustomMeta is built from the original name, the rewritten map and the original
        // children.
        return new CustomMeta(customMeta.getName(), nameValues, customMeta.getChildren());
    }

    private String getTryParseDate(int publicationId, NameValuePair value) {
        try {
            // Parsing and formatting with the same formatter normalises a value already in that
            // format.
            return TimeUtils.getDateTimeFormatter().format(TimeUtils.getDateTimeFormatter().parse(value.getFirstValue().toString()));
        } catch (ParseException ex) {
            LOG.warn("Custom meta Date is not in valid format for " + value.getName() + " with publication id " + publicationId, ex);
            return null;
        }
    }

    private PublicationMeta getCustomMetaWithUTCDateForPublication(PublicationMeta publicationMeta) {
        if (publicationMeta == null) {
            return null;
        }
        // The publication is changed in place and the same object is returned.
        publicationMeta.setCustomMeta(getCustomMetaWithUTCFormattedDate(publicationMeta.getCustomMeta(), publicationMeta.getId()));
        return publicationMeta;
    }

    private PublicationMeta[] getCustomMetaWithUTCDateForAllPublication(PublicationMeta[] publicationMetaArr) {
        if (publicationMetaArr != null) {
            // Elements are updated in place, so the array returned is the one passed in.
            for (PublicationMeta publicationMeta : publicationMetaArr) {
                getCustomMetaWithUTCDateForPublication(publicationMeta);
            }
        }
        return publicationMetaArr;
    }
}
