/*
 * Retrieves component presentation metadata from the content service for one publication, fixed at
 * construction, and answers taxonomy questions about components. Single and list lookups build
 * function-import queries and parse the returned JSON with Gson into
 * ComponentPresentationMetaImpl. The taxonomy methods create a new TaxonomyRelationManager per
 * call. getTaxonomyComponentPresentationMetas chains the two: it first asks for the components
 * tagged with the keywords, then fetches each one's presentation meta for a single template.
 */
package com.jaldeza.web.api.meta;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.api.ODataClientQuery;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTypeCriteria;
import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.jaldeza.web.api.taxonomies.TaxonomyRelationManager;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.model.ComponentPresentationMetaImpl;
import com.telmerex.TCDItemTypes;
import com.telmerex.broker.StorageException;
import com.telmerex.meta.ComponentPresentationMeta;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.CMURI;
import com.telmerex.util.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebComponentPresentationMetaFactoryImpl implements WebComponentPresentationMetaFactory {

    private static final Logger LOG = LoggerFactory.getLogger(WebComponentPresentationMetaFactoryImpl.class);

    /**
     * This Gson instance uses default settings and is shared by the single and list lookups.
     */
    private static final Gson GSON = new GsonBuilder().create();

    private int publicationId;

    public WebComponentPresentationMetaFactoryImpl(String item) {
        CMURI uri;
        try {
            uri = new CMURI(item);
            // When the URI's publication part is 0, its item id becomes the publication id. For
            // example, publication 0 with item 7 gives publicationId 7, while publication 3 with
            // item 7 gives 3. On a parse failure the field stays 0.
            if (uri.getPublicationId() == 0) {
                publicationId = uri.getItemId();
            } else {
                publicationId = uri.getPublicationId();
            }
        } catch (ParseException e) {
            LOG.error("ComponentPresentationMetaFactory: Could not parse supplied URI: " + item);
        }

    }

    public WebComponentPresentationMetaFactoryImpl(int publicationId) {
        this.publicationId = publicationId;
    }

    @Override
    public ComponentPresentationMeta getMeta(int componentId, int templateId) {

        ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder()
                .withEntityType(String.class)
                .withFunctionName("GetComponentPresentationMetaFunctionImport")
                .withFunctionParameter("PublicationId", "" + publicationId)
                .withFunctionParameter("ComponentId", "" + componentId)
                .withFunctionParameter("ComponentTemplateId", "" + templateId)
                .build();

        String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);

        if (StringUtils.isNotEmpty(result)) {
            // The JSON is mapped straight onto ComponentPresentationMetaImpl, and an empty string
            // result gives null.
            ComponentPresentationMeta cpMeta = GSON.fromJson(result, ComponentPresentationMetaImpl.class);
            LOG.debug("Found CP Meta: {} for componentId/templateId: {}/{}", cpMeta, componentId, templateId);
            return cpMeta;
        }

        return null;
    }

    @Override
    public ComponentPresentationMeta getMeta(String componentURI, String componentTemplateURI) {
        ComponentPresentationMeta cpMeta = null;
        try {
            CMURI cURI = new CMURI(componentURI);
            CMURI ctURI = new CMURI(componentTemplateURI);

            // Only the item ids of both URIs are used, together with this factory's publication
            // id. If either URI fails to parse, the method returns null.
            cpMeta = this.getMeta(cURI.getItemId(), ctURI.getItemId());
        } catch (ParseException e) {
            LOG.error("PageMetaFactory.getMeta could not parse one of the following URIs: " + componentURI + " or " + componentTemplateURI);
        }

        return cpMeta;
    }

    @Override
    public Collection<ComponentPresentationMeta> getMetaByComponent(String componentURI) {
        try {
            CMURI parsedComponentURI = new CMURI(componentURI);

            ODataClientQuery clientQuery = new FunctionImportClientQuery.Builder()
                    .withEntityType(String.class)
                    .withFunctionName("GetComponentPresentationMetaListFunctionImport")
                    .withFunctionParameter("PublicationId", "" + publicationId)
                    .withFunctionParameter("ComponentId", "" + parsedComponentURI.getItemId())
                    .build();

            String result = ContentClientProvider.getInstance().getContentClient().getEntity("Edm.String", clientQuery);

            if (StringUtils.isNotEmpty(result)) {
                @SuppressWarnings("unchecked")
                List<ComponentPresentationMeta> cpMetas = GSON.fromJson(result,
                        new TypeToken<List<ComponentPresentationMetaImpl>>() {}.getType());

                LOG.debug("Found {} CP Metas for ComponentURI: {}", cpMetas.size(), componentURI);

                return cpMetas;
            }

        } catch (ParseException e) {
            LOG.error("Could not parse component URI", e);
        }

        // A new mutable list is returned both for an unparseable URI and for an empty result.
        return new ArrayList<ComponentPresentationMeta>();
    }

    @Override
    public ComponentPresentationMeta[] getTaxonomyComponentPresentationMetas(Keyword taxonomyKeyword, String templateURI,
                                                                             boolean includeBranchedKeywords) throws StorageException {

        // The single keyword is wrapped in an array so both overloads share one implementation.
        return this.getTaxonomyComponentPresentationMetas(new Keyword[] {taxonomyKeyword}, templateURI, includeBranchedKeywords);
    }

    @Override
    public ComponentPresentationMeta[] getTaxonomyComponentPresentationMetas(Keyword[] taxonomyKeywords, String templateURI,
                                                                             boolean includeBranchedKeywords) throws StorageException {
        TaxonomyRelationManager relationManager = new TaxonomyRelationManager();

        // 16 is the component item type
        String[] componentURIS = relationManager.getTaxonomyContent(taxonomyKeywords,
                includeBranchedKeywords, new ItemTypeCriteria(TCDItemTypes.COMPONENT));

        List<ComponentPresentationMeta> componentPresentationMetas = new ArrayList<>();

        // Each component URI costs one service call, so cost grows with the number of tagged
        // components. Components with no presentation for this template return null and are
        // dropped, so the array can be shorter than componentURIS.
        for (String componentURI : componentURIS) {
            ComponentPresentationMeta presentationMeta = getMeta(componentURI, templateURI);
            if (presentationMeta != null) {
                componentPresentationMetas.add(presentationMeta);
            }
        }
        return componentPresentationMetas.toArray(new ComponentPresentationMeta[componentPresentationMetas.size()]);
    }

    @Override
    public Keyword[] getTaxonomyKeywords(String[] componentURIs, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter) {
        // These three overloads all funnel into the four-argument form, wrapping a single URI in
        // an array and passing null when no taxonomy URI is given.
        return this.getTaxonomyKeywords(null, componentURIs, contextKeywords, taxonomyFilter);
    }

    @Override
    public Keyword[] getTaxonomyKeywords(String componentURI, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter) {
        return this.getTaxonomyKeywords(null, new String[] {componentURI}, contextKeywords, taxonomyFilter);
    }

    @Override
    public Keyword[] getTaxonomyKeywords(String taxonomyURI, String componentURI, Keyword[] contextKeywords,
                                         WebTaxonomyFilter taxonomyFilter) {
        return this.getTaxonomyKeywords(taxonomyURI, new String[]{componentURI}, contextKeywords, taxonomyFilter);
    }

    @Override
    public Keyword[] getTaxonomyKeywords(String taxonomyURI, String[] componentURIs, Keyword[] contextKeywords,
                                         WebTaxonomyFilter taxonomyFilter) {

        TaxonomyRelationManager relationManager = new TaxonomyRelationManager();
        // The lookup is restricted to component items, and contextKeywords and the filter are
        // passed through unchanged.
        return relationManager.getTaxonomyKeywords(taxonomyURI, componentURIs, contextKeywords, taxonomyFilter,
                TCDItemTypes.COMPONENT);
    }
}
