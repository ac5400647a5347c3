/*
 * Declares lookups of component presentation meta by component and template ids or URIs, by
 * component URI alone, and by taxonomy keywords. It also declares lookups of the keywords attached
 * to components. The keyword lookups take context keywords and a WebTaxonomyFilter, and come in
 * single-URI and URI-array forms, with or without a leading taxonomy URI.
 */
package com.jaldeza.web.api.meta;

import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.telmerex.broker.StorageException;
import com.telmerex.meta.ComponentPresentationMeta;
import com.telmerex.taxonomies.Keyword;

import java.util.Collection;

public abstract interface WebComponentPresentationMetaFactory
{
    public abstract ComponentPresentationMeta getMeta(int componentId, int templateId);
    
    public abstract ComponentPresentationMeta getMeta(String componentURI, String componentTemplateURI);
    
    public abstract Collection<ComponentPresentationMeta> getMetaByComponent(String componentURI);
    
    /**
     * Only the two keyword-based presentation lookups declare StorageException. Both take a
     * template URI and an includeBranchedKeywords flag.
     */
    public abstract ComponentPresentationMeta[] getTaxonomyComponentPresentationMetas(Keyword taxonomyKeyword, String templateURI, boolean includeBranchedKeywords)
            throws StorageException;
    
    public abstract ComponentPresentationMeta[] getTaxonomyComponentPresentationMetas(Keyword[] taxonomyKeywords, String templateURI, boolean includeBranchedKeywords)
            throws StorageException;
    
    public abstract Keyword[] getTaxonomyKeywords(String[] componentURIs, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter);
    
    public abstract Keyword[] getTaxonomyKeywords(String componentURI, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter);
    
    /**
     * With two String arguments, the first is the taxonomy URI and the second is the component
     * URI.
     */
    public abstract Keyword[] getTaxonomyKeywords(String taxonomyURI, String componentURI, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter);
    
    public abstract Keyword[] getTaxonomyKeywords(String taxonomyURI, String[] componentURIs, Keyword[] contextKeywords, WebTaxonomyFilter taxonomyFilter);
}
