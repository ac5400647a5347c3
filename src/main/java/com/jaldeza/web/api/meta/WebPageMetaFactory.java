/*
 * Declares page meta lookups by id, URI, URL and taxonomy keywords, plus keyword lookups for one
 * or more pages. The keyword overloads take context keywords and a WebTaxonomyFilter, come in
 * single-page and page-array forms, and may take a leading taxonomy URI.
 */
package com.jaldeza.web.api.meta;

import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.telmerex.broker.StorageException;
import com.telmerex.meta.PageMeta;
import com.telmerex.taxonomies.Keyword;

import java.util.Collection;

public abstract interface WebPageMetaFactory {

	/**
	 * Only the two taxonomy-page lookups declare StorageException.
	 */
	public abstract PageMeta[] getTaxonomyPages(Keyword taxonomyKeyword,
			boolean includeBranchedKeywords) throws StorageException;
	
	public abstract PageMeta[] getTaxonomyPages(Keyword[] taxonomyKeywords,
			boolean includeBranchedKeywords) throws StorageException;

	public abstract Keyword[] getTaxonomyKeywords(String pageUri, Keyword[] keywords, WebTaxonomyFilter directFilter);

	public abstract Keyword[] getTaxonomyKeywords(String pageUri[], Keyword[] keywords, WebTaxonomyFilter directFilter);

	public abstract Keyword[] getTaxonomyKeywords(String taxonomyURI, String pageUri, Keyword[] keywords, WebTaxonomyFilter directFilter);

	public abstract Keyword[] getTaxonomyKeywords(String taxonomyURI, String pageUri[], Keyword[] keywords, WebTaxonomyFilter directFilter);

	public abstract PageMeta getMeta(int pageId);

	public abstract PageMeta getMeta(String pageUri);

	/**
	 * A URL alone returns a Collection. The overloads that also take a publication id or URI
	 * return a single PageMeta.
	 */
	public abstract Collection<PageMeta> getMetaByURL(String url);

	public abstract PageMeta getMetaByURL(int pubId, String url);

	public abstract PageMeta getMetaByURL(String pubUri, String url);
}
