/*
 * Links content items to taxonomy keywords in both directions. The keyword overloads all funnel
 * into the five-argument getTaxonomyKeywords. It parses the content URIs and sends their item ids
 * to the "GetTaxonomyKeywordsByContentActionImport" action. It maps the answers to keywords and
 * can expand each one through a WebTaxonomyFactoryImpl with a filter. The content overloads funnel
 * into the three-argument getTaxonomyContent. It ANDs one keyword criterion per keyword with
 * optional extra criteria and runs them as a broker query, returning content URIs.
 */
package com.jaldeza.web.api.taxonomies;

import com.google.gson.Gson;
import com.jaldeza.odata.client.ActionImportClientQuery;
import com.jaldeza.web.api.broker.querying.QueryImpl;
import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.AndCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordCriteria;
import com.jaldeza.web.api.dynamic.taxonomies.WebTaxonomyFactory;
import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.util.MapperFactory;
import com.telmerex.broker.StorageException;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.CMURI;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaxonomyRelationManager {

    private static final Logger LOG = LoggerFactory.getLogger(TaxonomyRelationManager.class);
    private static final Gson GSON = new Gson();

    public Keyword[] getTaxonomyKeywords(String contentURI, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter, int itemType) {
        return getTaxonomyKeywords(null, contentURI, contextKeywords, taxonomyFilter, itemType);
    }

    public Keyword[] getTaxonomyKeywords(String[] contentURIs, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter, int itemType) {
        return getTaxonomyKeywords(null, contentURIs, contextKeywords, taxonomyFilter, itemType);
    }

    public Keyword[] getTaxonomyKeywords(String taxonomyURI, String contentURI, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter, int itemType) {
        // Wraps the single URI in a one-element array so the array overload does all the work.
        return getTaxonomyKeywords(taxonomyURI, new String[]{contentURI}, contextKeywords, taxonomyFilter, itemType);
    }

    /**
     * Returns null, not an empty array, when contentURIs is null or empty or when any URI fails to
     * parse.
     */
    public Keyword[] getTaxonomyKeywords(String taxonomyURI, String[] contentURIs, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter, int itemType) {
        try {
            if (contentURIs != null && contentURIs.length > 0) {
                String namespace = "tcm";
                int[] contentIds = new int[contentURIs.length];
                int publicationId = -1;
                // Each URI adds its item id at the same index, while publicationId is overwritten
                // on every pass. The action therefore receives the publication id of the last URI
                // only.
                for (int i = 0; i < contentURIs.length; i++) {
                    CMURI parsedContentURI = new CMURI(contentURIs[i]);
                    contentIds[i] = parsedContentURI.getItemId();
                    publicationId = parsedContentURI.getPublicationId();
                }

                // Gson writes the id array as a JSON list, e.g. ids 12 and 34 become "[12,34]".
                String serializeContentIds = GSON.toJson(contentIds);
                ActionImportClientQuery.Builder actionBuilder = new ActionImportClientQuery.Builder()
                        .withReturnType(com.jaldeza.web.content.odata.model.Keyword.class)
                        .withActionName("GetTaxonomyKeywordsByContentActionImport")
                        .withActionParameter("PublicationId", String.valueOf(publicationId))
                        .withActionParameter("ItemType", String.valueOf(itemType))
                        .withActionParameter("ContentIds", serializeContentIds);
                // Without a taxonomy URI the action is not restricted to one taxonomy, and mapped
                // keywords keep the default "tcm" namespace. With one, its item id narrows the
                // action and its namespace is used for mapping.
                if (taxonomyURI != null) {
                    CMURI parsedTaxonomyURI = new CMURI(taxonomyURI);
                    actionBuilder.withActionParameter("TaxonomyId", String.valueOf(parsedTaxonomyURI.getItemId()));
                    namespace = parsedTaxonomyURI.getNamespace();
                }

                // The action result is cast unchecked to a list of OData keyword models.
                List<com.jaldeza.web.content.odata.model.Keyword> keywords = (List<com.jaldeza.web.content.odata.model.Keyword>) ContentClientProvider.getInstance()
                        .getContentClient()
                        .performAction(actionBuilder.build());

                List<Keyword> foundKeywords = MapperFactory.mapKeywords(namespace, keywords);
                LOG.debug("Found " + foundKeywords.size() + " related Keywords to the given content URIS");
                if (taxonomyFilter != null) {
                    LOG.debug("Applying the TaxonomyFilter, to the found filter to gain retrieve more Keywords");
                    // Each found keyword is passed to the factory with its taxonomy URI, its
                    // keyword URI, the filter and the context keywords. Null results are dropped,
                    // so the returned array can be shorter than the found list.
                    WebTaxonomyFactory taxonomyFactory = new WebTaxonomyFactoryImpl();
                    return foundKeywords.stream()
                            .map(taxonomyKeyword -> taxonomyFactory.getTaxonomyKeywords(taxonomyKeyword.getTaxonomyURI(), taxonomyFilter, taxonomyKeyword.getKeywordURI(), contextKeywords))
                            .filter(Objects::nonNull)
                            .toArray(Keyword[]::new);
                } else {
                    return foundKeywords.toArray(new Keyword[foundKeywords.size()]);
                }
            }
        } catch (ParseException e) {
            LOG.error("Unable to retrieve Keywords, because unable to parse the passed URIS", e);
        }

        LOG.debug("No Keywords where found, returning nothing");
        return null;
    }

    public String[] getTaxonomyContent(Keyword taxonomyKeyword, boolean includeBranches) throws StorageException {
        return getTaxonomyContent(new Keyword[]{taxonomyKeyword}, includeBranches, null);
    }

    public String[] getTaxonomyContent(Keyword[] taxonomyKeywords, boolean includeBranches) throws StorageException {
        return getTaxonomyContent(taxonomyKeywords, includeBranches, null);
    }

    public String[] getTaxonomyContent(Keyword taxonomyKeyword, boolean includeBranches, BrokerCriteria additionalCriteria) throws StorageException {
        return getTaxonomyContent(new Keyword[]{taxonomyKeyword}, includeBranches, additionalCriteria);
    }

    /**
     * Arrays.stream throws NullPointerException if taxonomyKeywords is null. Each keyword becomes
     * one TaxonomyKeywordCriteria, and includeBranches is applied to all of them alike.
     */
    public String[] getTaxonomyContent(Keyword[] taxonomyKeywords, boolean includeBranches, BrokerCriteria additionalCriteria) throws StorageException {
        LOG.debug("Starting to retrieve content based on keywords");
        BrokerCriteria taxonomyFacetCriteria = new AndCriteria(Arrays.stream(taxonomyKeywords)
                .map(taxonomyKeyword -> new TaxonomyKeywordCriteria(taxonomyKeyword.getTaxonomyURI(), taxonomyKeyword.getKeywordURI(), includeBranches))
                .toArray(BrokerCriteria[]::new));
        // The extra criteria are added as one more child of the same AND, so content must also
        // satisfy them.
        if (additionalCriteria != null) {
            taxonomyFacetCriteria.addCriteria(additionalCriteria);
        }
        return new QueryImpl(taxonomyFacetCriteria).executeQuery();
    }

}
