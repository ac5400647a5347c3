/*
 * Retrieves component presentations and related keywords. A single presentation is looked up by
 * component and template, optionally scoped to a publication id, or picked from a component's
 * presentations by highest or lowest priority, by a given priority or by output format. The find
 * methods return every match as a collection. Taxonomy methods work from Keyword arrays or
 * component URIs, and only the keyword-to-presentation lookups declare StorageException.
 */
package com.jaldeza.web.api.dynamic;

import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.telmerex.broker.StorageException;
import com.telmerex.dcp.ComponentPresentation;
import com.telmerex.taxonomies.Keyword;

import java.util.Collection;

public interface WebComponentPresentationFactory
{
    public ComponentPresentation getComponentPresentation(final int componentId, final int templateId);

    public ComponentPresentation getComponentPresentation(final String componentURI, final String templateURI);

    /**
     * Single-keyword form of the lookup below; both take a template URI and the
     * includeBranchedKeywords flag, and both may throw StorageException.
     */
    public ComponentPresentation[] getTaxonomyComponentPresentations(final Keyword keyword, final String templateURI, final boolean includeBranchedKeywords) throws StorageException;

    public ComponentPresentation[] getTaxonomyComponentPresentations(final Keyword[] keywords, final String templateURI, final boolean includeBranchedKeywords) throws StorageException;

    /**
     * Keyword lookups are scoped by one or many publication ids and optional taxonomy ids. Each
     * also takes contextKeywords and a WebTaxonomyFilter.
     */
    public Keyword[] getTaxonomyKeywords(final String componentURI, final Keyword[] contextKeywords, final WebTaxonomyFilter taxonomyFilter);

    /**
     * Multi-component form; the two overloads after it add a leading taxonomy URI to the single
     * and multi-component forms.
     */
    public Keyword[] getTaxonomyKeywords(final String[] componentURIs, final Keyword[] contextKeywords, final WebTaxonomyFilter taxonomyFilter);

    public Keyword[] getTaxonomyKeywords(final String taxonomyURI, final String componentURI, final Keyword[] contextKeywords, final WebTaxonomyFilter taxonomyFilter);

    public Keyword[] getTaxonomyKeywords(final String taxonomyURI, final String[] componentURIs, final Keyword[] contextKeywords, final WebTaxonomyFilter taxonomyFilter);






    /**
     * Puts a publication id in front of the component and template ids, unlike the two-argument
     * int overload.
     */
    public ComponentPresentation getComponentPresentation(final int publicationId, final int componentId, final int templateId);

    /**
     * The highest and lowest priority pickers each come in int id and URI string forms, as do the
     * priority and output format lookups.
     */
    public ComponentPresentation getComponentPresentationWithHighestPriority(final int componentId);

    public ComponentPresentation getComponentPresentationWithHighestPriority(final String componentURI);

    public ComponentPresentation getComponentPresentationWithLowestPriority(final int componentId);

    public ComponentPresentation getComponentPresentationWithLowestPriority(final String componentURI);

    public ComponentPresentation getComponentPresentationWithPriority(final int componentId, final int priority);

    public ComponentPresentation getComponentPresentationWithPriority(final String componentURI, final int priority);

    public ComponentPresentation getComponentPresentationWithOutputFormat(final int componentId, final String outputFormat);

    public ComponentPresentation getComponentPresentationWithOutputFormat(final String componentURI, final String outputFormat);

    /**
     * Returns a Collection rather than an array.
     */
    public Collection<ComponentPresentation> findAllComponentPresentations(final int componentId);

    /**
     * Adds a target publication id ahead of the component id.
     */
    public Collection<ComponentPresentation> findAllComponentPresentations(final int targetPublicationId, final int componentId);

    public Collection<ComponentPresentation> findAllComponentPresentations(final String componentURI);
}
