/*
 * Fetches component presentations and taxonomy keywords for one publication through the content
 * client, with `publicationId` fixed at construction and used as the default publication. Lookups
 * by component and template first load the presentation entity through a function import, then
 * load its meta through an action import, and return a mapped result only when both are found.
 * Priority and output-format lookups go the other way: they fetch meta rows by DAO method name
 * first, then load the presentation for the first row. String-URI overloads parse the URI and
 * delegate to the int overloads, logging and returning null or an empty collection if parsing
 * fails.
 */
package com.jaldeza.web.api.broker;

import com.google.gson.Gson;
import com.jaldeza.odata.client.ActionImportClientQuery;
import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTypeCriteria;
import com.jaldeza.web.api.dynamic.WebComponentPresentationFactory;
import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.jaldeza.web.api.taxonomies.TaxonomyRelationManager;
import com.jaldeza.web.broker.serialization.ContentSerializationUtil;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.util.MapperFactory;
import com.jaldeza.web.content.odata.model.ComponentPresentationMeta;
import com.telmerex.TCDItemTypes;
import com.telmerex.broker.StorageException;
import com.telmerex.dcp.ComponentPresentation;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.CMURI;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the implementation of the {@link WebComponentPresentationFactory} interface.
 */
public class WebComponentPresentationFactoryImpl implements WebComponentPresentationFactory {
    private static final Logger LOG = LoggerFactory.getLogger(WebComponentPresentationFactoryImpl.class);
    /**
     * Serializes the DAO parameter lists to JSON arrays before they are sent to the meta action
     * import.
     */
    private static final Gson GSON = new Gson();

    public static final int HTML = 1;
    public static final int XML = 2;
    public static final int JSP = 3;
    public static final int ASP = 4;
    public static final int TEXT = 5;
    public static final int ALL = -1;

    /**
     * Id of the publication for which component presentations will be retrieved.
     */
    private int publicationId;

    /**
     * Constructs a {@code ComponentPresentationFactory} for a given publication.<br><br>
     *
     * @param itemURI tcm-URI of the publication from which {@code ComponentPresentation}s need to be retrieved.
     */
    public WebComponentPresentationFactoryImpl(final String itemURI) {
        // If parsing fails, the error is only logged and `publicationId` keeps its default of 0,
        // which every later lookup then uses.
        try {
            publicationId = new CMURI(itemURI).getPublicationId();
            // When the URI reports publication id 0, the item id of the same URI is used as the
            // publication id instead. The URI is parsed a second time to read it.
            if (publicationId == 0) {
                publicationId = new CMURI(itemURI).getItemId();
            }
        } catch (final ParseException e) {
            LOG.error("ComponentPresentationFactory: Could not parse URI: " + itemURI, e);
        }
    }

    /**
     * Constructs a {@code ComponentPresentationFactory} for a given publication.<br><br>
     *
     * @param publicationId The id of the publication from which {@code ComponentPresentation}s need to be retrieved.
     */
    public WebComponentPresentationFactoryImpl(final int publicationId) {
        this.publicationId = publicationId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComponentPresentation getComponentPresentation(final int componentId, final int templateId) {
        // Delegates to the three-argument overload, using the factory's own publication.
        return getComponentPresentation(publicationId, componentId, templateId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComponentPresentation getComponentPresentation(final String componentURI, final String templateURI) {
        try {
            final CMURI cURI = new CMURI(componentURI);
            final CMURI tURI = new CMURI(templateURI);
            // The publication is taken from the component URI rather than from the factory field.
            // Only the item id of the template URI is used. If either URI fails to parse, the
            // method returns null.
            return getComponentPresentation(cURI.getPublicationId(), cURI.getItemId(), tURI.getItemId());
        } catch (final ParseException e) {
            LOG.error("ComponentPresentationFactory.getComponentPresentation(String, String) got invalid URIs as parameters", e);
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComponentPresentation[] getTaxonomyComponentPresentations(
            final Keyword taxonomyKeyword, final String templateURI, final boolean includeBranchedKeywords)
            throws StorageException {
        // Wraps the single keyword so that the array overload does all the work.
        return getTaxonomyComponentPresentations(new Keyword[]{taxonomyKeyword}, templateURI, includeBranchedKeywords);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComponentPresentation[] getTaxonomyComponentPresentations(final Keyword[] taxonomyKeywords,
                                                                     final String templateURI,
                                                                     final boolean includeBranchedKeywords)
            throws StorageException {
        final TaxonomyRelationManager relationManager = new TaxonomyRelationManager();
        // 16 is the item type of components
        final BrokerCriteria componentCriteria = new ItemTypeCriteria(TCDItemTypes.COMPONENT);
        // The relation manager returns the URIs of component items related to the keywords. With
        // `includeBranchedKeywords` set, it also takes in keywords below them.
        final String[] componentPresentationsURIS = relationManager.getTaxonomyContent(taxonomyKeywords, includeBranchedKeywords, componentCriteria);
        final List<ComponentPresentation> componentPresentations = new ArrayList<>();
        for (final String componentPresentationsURI : componentPresentationsURIS) {
            // Each URI goes through the string overload, so its publication comes from the URI
            // itself. A null result can come from a parse failure, a missing entity or missing
            // meta.
            final ComponentPresentation componentPresentation = getComponentPresentation(componentPresentationsURI, templateURI);
            if (componentPresentation != null) {
                componentPresentations.add(componentPresentation);
            }
        }

        // Null results are dropped, so the array can be shorter than the URI list, or empty.
        return componentPresentations.toArray(new ComponentPresentation[componentPresentations.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public  Keyword[] getTaxonomyKeywords(String componentURI, Keyword[] contextKeywords,
                                          WebTaxonomyFilter taxonomyFilter) {
        // A null taxonomy URI is passed on, and the single component URI is wrapped into an array
        // for the four-argument overload.
        return getTaxonomyKeywords(null, new String[]{componentURI}, contextKeywords, taxonomyFilter);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Keyword[] getTaxonomyKeywords(String[] componentURIs, Keyword[] contextKeywords,
                                         WebTaxonomyFilter taxonomyFilter) {
        return getTaxonomyKeywords(null, componentURIs, contextKeywords, taxonomyFilter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public  Keyword[] getTaxonomyKeywords(String taxonomyURI, String componentURI, Keyword[] contextKeywords,
                                          WebTaxonomyFilter taxonomyFilter) {
        return getTaxonomyKeywords(taxonomyURI, new String[]{componentURI}, contextKeywords, taxonomyFilter);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Keyword[] getTaxonomyKeywords(String taxonomyURI, String[] componentURIs, Keyword[] contextKeywords,
                                         WebTaxonomyFilter taxonomyFilter) {
        // A new relation manager is created on each call. The item type restricts the keyword
        // lookup to components.
        final TaxonomyRelationManager relationManager = new TaxonomyRelationManager();
        return relationManager.getTaxonomyKeywords(taxonomyURI, componentURIs, contextKeywords, taxonomyFilter,
                TCDItemTypes.COMPONENT);
    }

    @Override
    public ComponentPresentation getComponentPresentation(final int targetPublicationId,
                                                          final int componentId, final int templateId) {
        // Every function parameter is sent as a decimal string. For example, publication 5,
        // component 42 and template 7 become "5", "42" and "7".
        com.jaldeza.web.content.odata.model.ComponentPresentation resultComponentPresentation =
                        ContentClientProvider.getInstance().getContentClient().getEntity(
                                com.jaldeza.web.content.odata.model.ComponentPresentation.class.getName(),
                                new FunctionImportClientQuery.Builder()
                                        .withEntityType(com.jaldeza.web.content.odata.model.ComponentPresentation.class)
                                        .withFunctionName("GetComponentPresentationFunctionImport")
                                        .withFunctionParameter("PublicationId", String.valueOf(targetPublicationId))
                                        .withFunctionParameter("ComponentId", String.valueOf(componentId))
                                        .withFunctionParameter("ComponentTemplateId", String.valueOf(templateId))
                                        .build()
                        );

        if (resultComponentPresentation != null) {
            // The action itself is addressed to the factory's `publicationId`. The DAO key is the
            // publication, component and template ids read back from the returned entity, not the
            // ids that were passed in.
            List<ComponentPresentationMeta> cpMetas =
                    executeComponentPresentationMetaDAOMethod(publicationId, "findByPrimaryKey",
                            Arrays.asList(
                                    resultComponentPresentation.getPublicationId(),
                                    resultComponentPresentation.getComponentId(),
                                    resultComponentPresentation.getComponentTemplateId()));
            // Only the first meta row is used. The entity is mapped to the returned type only
            // after its meta has been attached.
            if (!cpMetas.isEmpty()) {
                ComponentPresentationMeta meta = cpMetas.get(0);
                resultComponentPresentation.setMeta(meta);
                return MapperFactory.mapComponentPresentation(resultComponentPresentation);
            }
            // The log shows the factory's `publicationId`, not `targetPublicationId`.
            LOG.debug("Could not find ComponentPresentationMeta for publication: {} component: {} and template: {}",
                    publicationId, componentId, templateId);
        }
        // Null is returned when the entity is missing or when no meta row is found for it.
        return null;
    }

    @Override
    public ComponentPresentation getComponentPresentationWithHighestPriority(final int componentId) {
        // The DAO receives [publicationId, componentId], for example [5,42]. The presentation
        // comes from whichever meta row it returns first.
        return retrieveComponentPresentation(
                publicationId,
                "getComponentPresentationWithHighestPriority",
                Arrays.asList(publicationId, componentId)
        );
    }

    @Override
    public ComponentPresentation getComponentPresentationWithHighestPriority(final String componentURI) {
        try {
            final CMURI parsedComponentURI = new CMURI(componentURI);
            // Only the item id of the URI is used. The publication always comes from the factory
            // field, unlike the `findAllComponentPresentations(String)` overload.
            return getComponentPresentationWithHighestPriority(parsedComponentURI.getItemId());
        } catch (final ParseException e) {
            LOG.error("Unable to parse the given ComponentURI", e);
        }
        return null;
    }

    @Override
    public ComponentPresentation getComponentPresentationWithLowestPriority(final int componentId) {
        return retrieveComponentPresentation(
                publicationId,
                "getComponentPresentationWithLowestPriority",
                Arrays.asList(publicationId, componentId)
        );
    }

    @Override
    public ComponentPresentation getComponentPresentationWithLowestPriority(final String componentURI) {
        try {
            final CMURI parsedComponentURI = new CMURI(componentURI);
            return getComponentPresentationWithLowestPriority(parsedComponentURI.getItemId());
        } catch (final ParseException e) {
            LOG.error("Unable to parse the given ComponentURI", e);
        }
        return null;
    }

    @Override
    public ComponentPresentation getComponentPresentationWithPriority(final int componentId, final int priority) {
        // The order of the DAO parameters is publication, component, priority, for example
        // [5,42,200].
        return retrieveComponentPresentation(
                publicationId,
                "getComponentPresentationWithPriority",
                Arrays.asList(
                        publicationId,
                        componentId,
                        priority
                )
        );
    }

    @Override
    public ComponentPresentation getComponentPresentationWithPriority(final String componentURI,
                                                                      int templatePriority) {
        try {
            final CMURI parsedComponentURI = new CMURI(componentURI);
            return getComponentPresentationWithPriority(parsedComponentURI.getItemId(), templatePriority);
        } catch (final ParseException e) {
            LOG.error("Unable to parse the given ComponentURI", e);
        }
        return null;
    }

    @Override
    public ComponentPresentation getComponentPresentationWithOutputFormat(final int componentId,
                                                                          final String formatString) {
        // The format string is serialized as a JSON string inside the parameter array, for example
        // [5,42,"HTML"].
        return retrieveComponentPresentation(
                publicationId,
                "getComponentPresentationWithOutputFormat",
                Arrays.asList(
                        publicationId,
                        componentId,
                        formatString
                )
        );
    }

    @Override
    public ComponentPresentation getComponentPresentationWithOutputFormat(final String componentURI,
                                                                          final String formatString) {
        try {
            final CMURI parsedComponentURI = new CMURI(componentURI);
            return getComponentPresentationWithOutputFormat(parsedComponentURI.getItemId(), formatString);
        } catch (final ParseException e) {
            LOG.error("Unable to parse the given ComponentURI", e);
        }
        return null;
    }

    @Override
    public Collection<ComponentPresentation> findAllComponentPresentations(final int componentId) {
        return findAllComponentPresentations(publicationId, componentId);
    }

    @Override
    public Collection<ComponentPresentation> findAllComponentPresentations(final int targetPublicationId,
                                                                           final int componentId) {
        // Meta rows come from `findByComponent`, and null rows are skipped. Each row's template id
        // is used to load the full presentation through the three-argument overload. A failed load
        // adds a null element, because nothing filters after the map.
        return executeComponentPresentationMetaDAOMethod(publicationId, "findByComponent",
                Arrays.asList(targetPublicationId, componentId))
                .stream().filter(Objects::nonNull)
                .map(cpMeta -> getComponentPresentation(targetPublicationId, componentId, cpMeta.getTemplateId()))
                .collect(Collectors.toList());
    }

    @Override
    public Collection<ComponentPresentation> findAllComponentPresentations(final String componentURI) {
        try {
            final CMURI parsedComponentURI = new CMURI(componentURI);
            // Unlike the priority and format overloads, this one uses the publication taken from
            // the URI.
            return findAllComponentPresentations(parsedComponentURI.getPublicationId(),
                    parsedComponentURI.getItemId());
        } catch (final ParseException e) {
            LOG.error("Unable to parse the passed componentURI", e);
        }
        // A parse failure yields an immutable empty list, not null.
        return Collections.emptyList();
    }

    private List<ComponentPresentationMeta> executeComponentPresentationMetaDAOMethod(final int targetPublicationId,
                                                                                      final String methodName,
                                                                                      final List<Object> parameters) {
        // The JSON array is escaped so that it can be wrapped in double quotes as a string literal
        // below. For example, [5,42,"HTML"] keeps its inner quotes only in escaped form.
        final String serializedParameters = ContentSerializationUtil.escapeDoubleQuotes(GSON.toJson(parameters));
        final ActionImportClientQuery.Builder actionBuilder = new ActionImportClientQuery.Builder()
                .withReturnType(ComponentPresentationMeta.class)
                .withActionName("GetComponentPresentationMetaActionImport")
                .withActionParameter("PublicationId", String.valueOf(targetPublicationId))
                .withActionParameter("ComponentPresentationMetaDAOMethodName", "\"" + methodName + "\"")
                .withActionParameter("ComponentPresentationMetaDAOParameters", "\"" + serializedParameters + "\"");
        // The action result is cast without a check to a list of meta rows. Callers then read it
        // directly with `isEmpty` and `stream`.
        return (List<ComponentPresentationMeta>) ContentClientProvider.getInstance()
                .getContentClient().performAction(actionBuilder.build());
    }

    private ComponentPresentation retrieveComponentPresentation(int targetPublicationId, final String methodName,
                                                                final List<Object> parameters) {
        // `targetPublicationId` only addresses the action. Every shown caller passes the factory
        // field.
        final List<ComponentPresentationMeta> cpMetas = executeComponentPresentationMetaDAOMethod(targetPublicationId,
                methodName, parameters);
        if (!cpMetas.isEmpty()) {
            ComponentPresentationMeta meta = cpMetas.get(0);
            // The presentation is fetched in the factory's publication, using the component and
            // template ids from the first meta row.
            return getComponentPresentation(publicationId, meta.getComponentId(), meta.getTemplateId());
        }
        // Null is returned when the DAO method finds no meta row.
        return null;
    }
}
