package com.jaldeza.web.api.meta;

import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.telmerex.broker.StorageException;
import com.telmerex.meta.ComponentPresentationMeta;
import com.telmerex.taxonomies.Keyword;

import java.util.Collection;

/**
 * Keyword lookups can take one or more String URIs plus keywords and a filter.
 */
public abstract interface WebComponentPresentationMetaFactory
{
    public abstract ComponentPresentationMeta getMeta(int paramInt1, int paramInt2);
    
    public abstract ComponentPresentationMeta getMeta(String paramString1, String paramString2);
    
    public abstract Collection<ComponentPresentationMeta> getMetaByComponent(String paramString);
    
    /**
     * The boolean travels with the keyword or keywords and applies to the whole query.
     */
    public abstract ComponentPresentationMeta[] getTaxonomyComponentPresentationMetas(Keyword paramKeyword, String paramString, boolean paramBoolean)
            throws StorageException;
    
    public abstract ComponentPresentationMeta[] getTaxonomyComponentPresentationMetas(Keyword[] paramArrayOfKeyword, String paramString, boolean paramBoolean)
            throws StorageException;
    
    public abstract Keyword[] getTaxonomyKeywords(String[] paramArrayOfString, Keyword[] paramArrayOfKeyword, WebTaxonomyFilter paramWebTaxonomyFilter);
    
    public abstract Keyword[] getTaxonomyKeywords(String paramString, Keyword[] paramArrayOfKeyword, WebTaxonomyFilter paramWebTaxonomyFilter);
    
    /**
     * The first String narrows the search to one taxonomy before the page or component is matched.
     */
    public abstract Keyword[] getTaxonomyKeywords(String paramString1, String paramString2, Keyword[] paramArrayOfKeyword, WebTaxonomyFilter paramWebTaxonomyFilter);
    
    public abstract Keyword[] getTaxonomyKeywords(String paramString1, String[] paramArrayOfString, Keyword[] paramArrayOfKeyword, WebTaxonomyFilter paramWebTaxonomyFilter);
}
