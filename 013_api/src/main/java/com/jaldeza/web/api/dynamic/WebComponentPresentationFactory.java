package com.jaldeza.web.api.dynamic;

import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.telmerex.broker.StorageException;
import com.telmerex.dcp.ComponentPresentation;
import com.telmerex.taxonomies.Keyword;

import java.util.Collection;

public interface WebComponentPresentationFactory
{
    /**
     * Component presentations are looked up by publication and component ids, given as ints or
     * strings.
     */
    public ComponentPresentation getComponentPresentation(final int publicationId, final int componentId);

    public ComponentPresentation getComponentPresentation(final String publicationId, final String componentId);

    /**
     * Taxonomy lookups take one Keyword or an array. These are the only methods here that declare
     * StorageException.
     */
    public ComponentPresentation[] getTaxonomyComponentPresentations(final Keyword keyword, final String taxonomyId, final boolean includeSubTaxonomies) throws StorageException;

    public ComponentPresentation[] getTaxonomyComponentPresentations(final Keyword[] keywords, final String taxonomyId, final boolean includeSubTaxonomies) throws StorageException;

    /**
     * Keyword lookups are scoped by one or many publication ids and optional taxonomy ids. Each
     * also takes excludeKeywords and a WebTaxonomyFilter.
     */
    public Keyword[] getTaxonomyKeywords(final String publicationId, final Keyword[] excludeKeywords, final WebTaxonomyFilter filter);

    public Keyword[] getTaxonomyKeywords(final String[] publicationIds, final Keyword[] excludeKeywords, final WebTaxonomyFilter filter);

    public Keyword[] getTaxonomyKeywords(final String publicationId, final String taxonomyId, final Keyword[] excludeKeywords, final WebTaxonomyFilter filter);

    public Keyword[] getTaxonomyKeywords(final String publicationId, final String[] taxonomyIds, final Keyword[] excludeKeywords, final WebTaxonomyFilter filter);






    /**
     * This is the only lookup that takes a template id, and it exists only in int form.
     */
    public ComponentPresentation getComponentPresentation(final int publicationId, final int componentId, final int templateId);

    /**
     * Each priority and output format lookup comes in both int and string publication id forms.
     */
    public ComponentPresentation getComponentPresentationWithHighestPriority(final int publicationId);

    public ComponentPresentation getComponentPresentationWithHighestPriority(final String publicationId);

    public ComponentPresentation getComponentPresentationWithLowestPriority(final int publicationId);

    public ComponentPresentation getComponentPresentationWithLowestPriority(final String publicationId);

    public ComponentPresentation getComponentPresentationWithPriority(final int publicationId, final int priority);

    public ComponentPresentation getComponentPresentationWithPriority(final String publicationId, final int priority);

    public ComponentPresentation getComponentPresentationWithOutputFormat(final int publicationId, final String outputFormat);

    public ComponentPresentation getComponentPresentationWithOutputFormat(final String publicationId, final String outputFormat);

    /**
     * Returns a Collection rather than an array. The regionTypeId overload exists only for int
     * publication ids.
     */
    public Collection<ComponentPresentation> findAllComponentPresentations(final int publicationId);

    public Collection<ComponentPresentation> findAllComponentPresentations(final int publicationId, final int regionTypeId);

    public Collection<ComponentPresentation> findAllComponentPresentations(final String publicationId);
}
