/*
 * Reads taxonomy data from the content service over OData and turns it into Keyword objects.
 * getTaxonomies lists the taxonomy URIs of a publication through a function import. The
 * getTaxonomyKeywords overloads fill in defaults and all end in the five-argument version, which
 * calls a bound function built by createGetTaxonomyKeywordsFunctionQuery, maps the flat result
 * under the taxonomy's namespace and lets a formatter build the tree. getTaxonomyKeyword instead
 * filters the keyword entity set and merges parents from the rows it gets back. The class keeps no
 * state besides a logger and a constant, so every call goes to the content client afresh.
 */
package com.jaldeza.web.api.taxonomies;

import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.client.BoundFunctionClientQuery;
import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.web.api.dynamic.FilterQueryStringParameter;
import com.jaldeza.web.api.dynamic.formatter.WebTaxonomyFormatter;
import com.jaldeza.web.api.dynamic.formatters.TaxonomyHierarchyFormatter;
import com.jaldeza.web.api.dynamic.taxonomies.WebTaxonomyFactory;
import com.jaldeza.web.api.dynamic.taxonomies.filters.DepthFilter;
import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.jaldeza.web.content.client.filter.FilterUtil;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.impl.ODataV2ClientQuery;
import com.jaldeza.web.content.client.util.ContentServiceClientUtil;
import com.jaldeza.web.content.client.util.MapperFactory;
import com.jaldeza.web.content.odata.model.KeywordURIs;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.CMURI;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebTaxonomyFactoryImpl implements WebTaxonomyFactory {

    private static final Logger LOG = LoggerFactory.getLogger(WebTaxonomyFactoryImpl.class);
    /**
     * Name of the function parameter that createGetTaxonomyKeywordsFunctionQuery sets to the
     * unquoted value "true", unlike the quoted string parameters.
     */
    private static final String QUERY_PARAM_EXPAND = "expand";


    /**
     * Returns null for an unparseable URI or when the service returns no URI list.
     */
    public String[] getTaxonomies(String publicationURI) {

        try {
            // Only ParseException from this parse is caught; other exceptions from the client call
            // or the cast below reach the caller.
            CMURI parsedPublicationURI = new CMURI(publicationURI);
            // The item id of the parsed publication URI is what is sent as the PublicationId
            // parameter.
            int publicationId = parsedPublicationURI.getItemId();
            LOG.debug("Retrieving all Taxonomies for publication: " + publicationId);

            // The id is turned into a string and quoted, so it is sent as an encoded string
            // literal, not as a number.
            Object entity = ContentClientProvider.getInstance()
                    .getContentClient()
                    .getEntity(KeywordURIs.class.getName(),
                            new FunctionImportClientQuery.Builder()
                                    .withEntityType(KeywordURIs.class)
                                    .withFunctionName("GetTaxonomiesByPublicationIdFunctionImport")
                                    .withFunctionParameter("PublicationId", ContentServiceClientUtil.encloseWithinQuotesEncoded(Integer.toString(publicationId)))
                                    .build());
            KeywordURIs keywordCMURIs = (KeywordURIs) entity;
            if (keywordCMURIs == null || keywordCMURIs.getKeywordURIs() == null) {
                return null;
            }
            //Convert to regular telmerex basicType String array
            return keywordCMURIs.getKeywordURIs().toArray(new String[keywordCMURIs.getKeywordURIs().size()]);
        } catch (ParseException e) {
            LOG.error("Unable to retrieve all taxonomies for publicationURI, because of invalid tcm:uri", e);
        }
        return null;
    }

    public Keyword getTaxonomyKeywords(String taxonomyURI) {
        // Uses the default hierarchy formatter and goes through the formatter overload, so it gets
        // the same default depth filter.
        return getTaxonomyKeywords(taxonomyURI, new TaxonomyHierarchyFormatter(true));
    }

    public Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFormatter taxonomyFormatter) {
        // Default filter passes -1 and 1 to DepthFilter together with an empty context keyword.
        WebTaxonomyFilter depthFilter = new DepthFilter(-1, 1);
        // Resolves to the four-argument overload taking a formatter, which then passes null
        // selected keywords to the full version.
        return getTaxonomyKeywords(taxonomyURI, depthFilter, "", taxonomyFormatter);
    }

    public Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter taxonomyFilter) {
        // An empty context keyword and null selected keywords are the defaults shared by these
        // shorter overloads.
        return getTaxonomyKeywords(taxonomyURI, taxonomyFilter, "", null, new TaxonomyHierarchyFormatter(true));
    }

    public Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter taxonomyFilter, WebTaxonomyFormatter taxonomyFormatter) {
        return getTaxonomyKeywords(taxonomyURI, taxonomyFilter, "", null, taxonomyFormatter);
    }

    public Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter taxonomyFilter, String keywordContextURI) {
        return getTaxonomyKeywords(taxonomyURI, taxonomyFilter, keywordContextURI, null, new TaxonomyHierarchyFormatter(true));
    }

    public Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter taxonomyFilter, String contextElementURI, WebTaxonomyFormatter taxonomyFormatter) {
        return getTaxonomyKeywords(taxonomyURI, taxonomyFilter, contextElementURI, null, taxonomyFormatter);
    }

    @Override
    public Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter taxonomyFilter, String contextKeyword, Keyword[] selectedKeywords) {
        return getTaxonomyKeywords(taxonomyURI, taxonomyFilter, contextKeyword, selectedKeywords, new TaxonomyHierarchyFormatter(true));
    }

    /**
     * Returns null when the URI cannot be parsed or no keywords come back; otherwise the formatter
     * builds one root from the flat list.
     */
    public Keyword getTaxonomyKeywords(String taxonomyURI, WebTaxonomyFilter taxonomyFilter, String contextElementURI, Keyword[] selectedKeywords, WebTaxonomyFormatter taxonomyFormatter) {
        try {
            // The parsed URI is used for logging and for its namespace; the query itself gets the
            // original string.
            CMURI parsedTaxonomyURI = new CMURI(taxonomyURI);

            LOG.debug("Retrieving tree for Taxonomy with publicationId: " + parsedTaxonomyURI.getPublicationId() + " and taxonomyId: " + parsedTaxonomyURI.getItemId());

            LOG.debug("Retrieving taxonomy data from content-service using odata function");
            // The four query inputs pass unchanged into createGetTaxonomyKeywordsFunctionQuery.
            List<com.jaldeza.web.content.odata.model.Keyword> foundKeywords = ContentClientProvider.getInstance()
                    .getContentClient()
                    .getEntities(com.jaldeza.web.content.odata.model.Keyword.class.getName(),
                            createGetTaxonomyKeywordsFunctionQuery(taxonomyURI, taxonomyFilter, contextElementURI, selectedKeywords));
            LOG.debug("Found {} keywords. Going to build hierarchy", foundKeywords == null ? 0 : foundKeywords.size());
            // Keywords are mapped with the taxonomy URI's namespace so their URIs keep its prefix.
            List<Keyword> mappedKeywords = MapperFactory.mapKeywords(parsedTaxonomyURI.getNamespace(), foundKeywords);
            // An empty mapping result means no tree is built and the caller gets null, the same as
            // for a bad URI.
            if (mappedKeywords.isEmpty()) {
                return null;
            }
            // A null formatter falls back to the hierarchy formatter used by the other overloads.
            if (taxonomyFormatter == null) {
                taxonomyFormatter = new TaxonomyHierarchyFormatter(true);
            }

            LOG.debug("Starting building hierarchy");
            // The formatter receives the whole flat list and returns a single Keyword that stands
            // for the taxonomy root.
            Keyword taxonomyElement = taxonomyFormatter.finalizeFiltering(mappedKeywords);
            LOG.debug("Done building hierarchy");
            return taxonomyElement;
        } catch (ParseException e) {
            LOG.error("Unable to parse the Taxonomy URI", e);
        }
        return null;
    }

    /**
     * Returns null when nothing is found; an unparseable URI already yields an empty list from the
     * lookup.
     */
    public Keyword getTaxonomyKeyword(String keywordURI) {
        LOG.debug("Retrieving Keyword with KeywordURI: " + keywordURI);
        // The lookup parses the URI itself and returns an empty list on failure, so an unparseable
        // URI ends in the else branch below.
        List<com.jaldeza.web.content.client.odata.v2.edm.Keyword> foundKeywords = retrieveTaxonomyKeywordByKeywordURI(keywordURI);
        if (!foundKeywords.isEmpty()) {
            // Kept as the namespace when the URI cannot be parsed here.
            String namespace = "tcm";
            try {
                CMURI keywordCMUri = new CMURI(keywordURI);
                namespace = keywordCMUri.getNamespace();
            } catch (ParseException e) {
                LOG.warn("Could not parse keyword URI into CMUri. Defaulting to TCM Uri", e.getMessage());
            }
            // Mapping with the URI's own namespace keeps the prefix of the returned keywords in
            // line with the requested URI.
            List<Keyword> mappedKeywords = MapperFactory.mapKeywords(namespace, foundKeywords);
            // The first returned entity is taken as the requested keyword.
            Keyword primaryKeyword = mappedKeywords.get(0);
            // A primary keyword with no parent skips the merge and is returned as mapped.
            if (primaryKeyword.getParentKeyword() != null) {
                // Held in a final local so the stream lambdas can compare against it; the primary
                // row itself fails the second filter and is not added again.
                final String primaryKeywordParentURI = primaryKeyword.getParentKeyword().getKeywordURI();
                // Each other entry whose parent differs from the primary's first parent is added
                // as a further parent, giving the keyword all its parents.
                mappedKeywords.stream()
                        .filter(keyword -> keyword.getParentKeyword() != null)
                        .filter(keyword -> !primaryKeywordParentURI.equals(keyword.getParentKeyword().getKeywordURI()))
                        .forEach(siblingKeyword -> primaryKeyword.setParentKeyword(siblingKeyword.getParentKeyword(), false));
            }
            return primaryKeyword;
        } else {
            LOG.debug("No keywords found for the given Keyword URI: " + keywordURI);
        }
        return null;
    }

    private List<com.jaldeza.web.content.client.odata.v2.edm.Keyword> retrieveTaxonomyKeywordByKeywordURI(String keywordURI) {
        try {
            CMURI parsedKeywordURI = new CMURI(keywordURI);
            // All three parts come from the same URI, so a keyword URI of another item type finds
            // nothing.
            int publicationId = parsedKeywordURI.getPublicationId();
            int itemId = parsedKeywordURI.getItemId();
            int itemType = parsedKeywordURI.getItemType();
            // Matches on publication id, item id and item type together, all taken from the
            // keyword URI.
            FilterQueryStringParameter filter = FilterUtil.and(FilterUtil
                            .and(FilterUtil.eq(FilterUtil.asStringFP("PublicationId"),
                                    FilterUtil.asLongFP(publicationId)),
                                    FilterUtil.eq(FilterUtil.asStringFP("Id"),
                                            FilterUtil.asLongFP(itemId))),
                    FilterUtil.eq(FilterUtil.asStringFP("ItemType"),
                            FilterUtil.asLongFP(itemType)));
            // Parent is expanded because getTaxonomyKeyword reads each row's parent to merge them;
            // CustomMetas and KeywordRelations come along in the same request.
            return ContentClientProvider.getInstance()
                    .getContentClient()
                    .getEntities(com.jaldeza.web.content.client.odata.v2.edm.Keyword.class.getName(),
                    new ODataV2ClientQuery.Builder()
                            .withEntityType(com.jaldeza.web.content.client.odata.v2.edm.Keyword.class)
                            .withFilteringParameter(filter.build())
                            .withExpandParameters("Parent")
                            .withExpandParameters("CustomMetas")
                            .withExpandParameters("KeywordRelations")
                            .build());

        } catch (ParseException e) {
            LOG.error("Unable to parse provided CMURI: " + keywordURI, e);
            // An empty list rather than null, so the caller's isEmpty check needs no null guard
            // for this case.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Builds the bound GetTaxonomyKeywordsFunction call; string arguments are quoted and encoded
     * as OData literals.
     */
    private ODataClientQuery createGetTaxonomyKeywordsFunctionQuery(String taxonomyURI, WebTaxonomyFilter filter, String contextElementURI, Keyword[] selectedKeywords) {
        // The bound entity set name is read from the EdmEntitySet annotation of the OData Keyword
        // model class, so the query follows that class's mapping.
        BoundFunctionClientQuery.Builder queryBuilder = new BoundFunctionClientQuery.Builder()
                .withBoundEntityName(com.jaldeza.web.content.odata.model.Keyword.class.getAnnotation(EdmEntitySet.class).name())
                .withEntityType(com.jaldeza.web.content.odata.model.Keyword.class)
                .withNameSpace("Telmerex.ContentDelivery")
                .withFunctionName("GetTaxonomyKeywordsFunction")
                .withFunctionParameter("TaxonomyUri", ContentServiceClientUtil.encloseWithinQuotesEncoded(taxonomyURI))
                .withFunctionParameter("SelectedKeywords", ContentServiceClientUtil.encloseWithinQuotesEncoded(getSelectedKeywordsCSV(selectedKeywords)))
                .withFunctionParameter("ContextKeyword", ContentServiceClientUtil.encloseWithinQuotesEncoded(contextElementURI))
                .withFunctionParameter(QUERY_PARAM_EXPAND, "true");

        // TaxonomyFilters is only sent when a filter is given.
        if (filter != null) {
            // The filter turns itself into the service's string form, which is then quoted like
            // the other string arguments; with a DepthFilter(-1, 1) this is the default depth
            // setting.
            queryBuilder.withFunctionParameter("TaxonomyFilters", ContentServiceClientUtil.encloseWithinQuotesEncoded(filter.toTaxonomyFilterUriRepresentation()));
        }
        return queryBuilder.build();
    }

    /**
     * Joins keyword URIs with commas; null or empty input gives null rather than an empty string.
     */
    private String getSelectedKeywordsCSV(Keyword[] selectedKeywords) {
        // Both null and a zero-length array take the null path, so the query cannot tell the two
        // apart.
        if (selectedKeywords != null && selectedKeywords.length > 0) {
            // Keeps array order; for two keywords with URIs k1 and k2 the result is "k1,k2", with
            // no spaces and no quoting of single entries.
            return Stream.of(selectedKeywords).map(Keyword::getKeywordURI).collect(Collectors.joining(","));
        }
        return null;
    }

}
