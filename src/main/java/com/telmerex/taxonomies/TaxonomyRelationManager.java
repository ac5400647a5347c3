package com.telmerex.taxonomies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.telmerex.broker.StorageException;

/**
 * This class allows to query the relations between content and taxonomy
 * keywords.
 */
public class TaxonomyRelationManager extends
		com.jaldeza.web.api.taxonomies.TaxonomyRelationManager {

	/**
	 * Returns the keywords related to the given content.
	 * 
	 * @param contentURI
	 *            the uri of the content.
	 * 
	 * @param contextKeywords
	 *            the array of context keywords.
	 * 
	 * @param filter
	 *            the taxonomy filter.
	 * 
	 * @param itemType
	 *            the item type of the content.
	 * 
	 * @return <code>Keyword[]</code> that represents an array of keywords.
	 */
	@Override
	public Keyword[] getTaxonomyKeywords(String contentURI,
			Keyword[] contextKeywords, WebTaxonomyFilter filter,
			int itemType) {
		// Pure pass-through to the inherited manager; the filter parameter uses the broader web
		// filter type, so filters from either package are accepted.
		return super.getTaxonomyKeywords(contentURI, contextKeywords, filter,
				itemType);
	}

	/**
	 * Returns the keywords related to the given content items.
	 * 
	 * @param contentURIs
	 *            the array of content uris.
	 * 
	 * @param contextKeywords
	 *            the array of context keywords.
	 * 
	 * @param filter
	 *            the taxonomy filter.
	 * 
	 * @param itemType
	 *            the item type of the content.
	 * 
	 * @return <code>Keyword[]</code> that represents an array of keywords.
	 */
	@Override
	public Keyword[] getTaxonomyKeywords(String[] contentURIs,
			Keyword[] contextKeywords, WebTaxonomyFilter filter,
			int itemType) {
		// Multi-content variant: keywords for all given content uris come back in one array; an
		// empty or null uri array is handled by the inherited method, not here.
		return super.getTaxonomyKeywords(contentURIs, contextKeywords, filter,
				itemType);
	}

	/**
	 * Returns the keywords of the given taxonomy related to the given content.
	 * 
	 * @param taxonomyURI the uri of the taxonomy.
	 * @param contentURI the uri of the content.
	 * @param contextKeywords
	 *            the array of context keywords.
	 * @param filter
	 *            the taxonomy filter.
	 * @param itemType
	 *            the item type of the content.
	 * @return <code>Keyword[]</code> that represents an array of keywords.
	 */
	@Override
	public Keyword[] getTaxonomyKeywords(String taxonomyURI,
			String contentURI, Keyword[] contextKeywords,
			WebTaxonomyFilter filter, int itemType) {
		// Restricts the lookup to one taxonomy; the taxonomy uri comes first, so swapping it with
		// the content uri still compiles, both being strings.
		return super.getTaxonomyKeywords(taxonomyURI, contentURI, contextKeywords,
				filter, itemType);
	}

	/**
	 * Returns the keywords of the given taxonomy related to the given content
	 * items.
	 * 
	 * @param taxonomyURI
	 *            the uri of the taxonomy.
	 * 
	 * @param contentURIs
	 *            the array of content uris.
	 * 
	 * @param contextKeywords
	 *            the array of context keywords.
	 * 
	 * @param filter
	 *            the taxonomy filter.
	 * 
	 * @param itemType
	 *            the item type of the content.
	 * 
	 * @return <code>Keyword[]</code> that represents an array of keywords.
	 */
	@Override
	public Keyword[] getTaxonomyKeywords(String taxonomyURI,
			String[] contentURIs, Keyword[] contextKeywords,
			WebTaxonomyFilter filter, int itemType) {
		// Taxonomy-scoped variant for several content items, forwarded unchanged with the same
		// argument order.
		return super.getTaxonomyKeywords(taxonomyURI, contentURIs, contextKeywords,
				filter, itemType);
	}

	/**
	 * Returns IDs of content that is tagged with the given keywords.
	 * 
	 * @param keywords
	 *            - the array of keywords to retrieve content ids from.
	 * 
	 * @param descendants
	 *            - whether content related to descendant keywords is included.
	 * 
	 * @return an array of strings, each containing the ID of content item
	 *         associated with keywords from <code>keywords</code> parameter.
	 */
	@Override
	public String[] getTaxonomyContent(Keyword[] keywords,
			boolean descendants) throws StorageException {
		// May throw StorageException from the storage layer; it is propagated, not caught, so
		// callers must handle it.
		return super.getTaxonomyContent(keywords, descendants);
	}

	/**
	 * Returns IDs of content that is tagged with the given keyword.
	 * 
	 * @param keyword
	 *            Keyword object.
	 * 
	 * @param descendants
	 *            - whether content related to descendant keywords is included.
	 * 
	 * @return an array of strings, each containing the ID of content item
	 *         associated with keyword.
	 */
	@Override
	public String[] getTaxonomyContent(Keyword keyword, boolean descendants)
			throws StorageException {
		// Single-keyword variant; when descendants is true, content tagged with child keywords is
		// included as well.
		return super.getTaxonomyContent(keyword, descendants);
	}

	/**
	 * Returns IDs of content that is tagged with the given keyword.
	 * 
	 * @param keyword
	 *            Keyword object.
	 * 
	 * @param descendants
	 *            - whether content related to descendant keywords is included.
	 * 
	 * @param constraints
	 *            Additional criteria for the query.
	 * 
	 * @return an array of strings, each containing the ID of content item
	 *         associated with keyword.
	 */
	@Override
	public String[] getTaxonomyContent(Keyword keyword, boolean descendants,
			BrokerCriteria constraints) throws StorageException {
		// The constraints narrow the content query in addition to the keyword match; passing null
		// leaves the behaviour to the inherited method.
		return super.getTaxonomyContent(keyword, descendants, constraints);
	}

	/**
	 * Returns IDs of content that is tagged with the given keywords.
	 * 
	 * @param keywords
	 *            - the array of keywords to retrieve content ids from.
	 * 
	 * @param descendants
	 *            - whether content related to descendant keywords is included.
	 * 
	 * @param additionalCriteria
	 *            Additional criteria for the query.
	 * 
	 * @return an array of strings, each containing the ID of content item
	 *         associated with keywords from <code>keywords</code> parameter.
	 */
	@Override
	public String[] getTaxonomyContent(Keyword[] keywords,
			boolean descendants, BrokerCriteria additionalCriteria)
			throws StorageException {
		// Array variant with additional criteria; exceptions from storage propagate exactly as in
		// the other content queries.
		return super.getTaxonomyContent(keywords, descendants, additionalCriteria);
	}
}
